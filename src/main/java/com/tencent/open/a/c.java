package com.tencent.open.a;

/**
 * OpenSdk Log的常量
 */
public class c {

    /** 写文件的级别: 4, 8, 16和版本号的32 */
    public static final int FILE_LEVELS = 4 | 8 | 16 | 32;

    /** Log文件扩展名 */
    public static final String FILE_EXTENSION = ".log";

    /** Log目录名称 */
    public static final String FOLDER_NAME = "openSDK_LOG";

    /** Log文件编码 */
    public static final String CHARSET = "UTF-8";

    /** 使用sdcard所需的最小可用空间(字节) */
    public static final long SDCARD_MIN_FREE = 8L * 1024 * 1024;

    /** Log文件名前缀 */
    public static final String FILE_PREFIX = "openSDK_";

    /** 文件名中的日期, 每天一个文件 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /** 每行的时间格式 */
    public static final String TIME_PATTERN = "MM-dd HH:mm:ss.SSS";

    /** 写缓冲大小(字符) */
    public static final int BUFFER_SIZE = 8 * 1024;

    /** 缓冲刷新到文件的最长间隔(毫秒) */
    public static final long FLUSH_INTERVAL = 10 * 1000L;
}
