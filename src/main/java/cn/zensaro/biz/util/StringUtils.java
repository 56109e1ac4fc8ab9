/*
 * Static string helpers for a messaging client: map keys for chat messages, message digests
 * rendered as text, building and splitting file paths, an image path lookup that depends on screen
 * density, and small JSON field extractors. A static initializer fills the shared strings table
 * and the hexDigits lookup string before any method runs. Many methods read fixed text from that
 * table by index: prefixes, log tags, the digest algorithm name, and the class and method names
 * used by reflection. Those index meanings must stay in step with the initializer's slot order.
 * Two nibble tables render digests: hexDigits serves appendHex, toHex and digestHex, while
 * hexTable serves bytesToHex and fileDigest.
 */
package cn.zensaro.biz.util;

import android.text.TextUtils;

import cn.zensaro.core.log.Logger;
import cn.zensaro.common.json.JsonParser;
import cn.zensaro.biz.ClientInfo;
import cn.zensaro.biz.DeviceConfig;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.network.util.ByteEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Holds only static members, and the static initializer must finish before any method can read the
 * table.
 */
public final class StringUtils {

    /**
     * Table of 28 fixed strings filled once by the static initializer, where slot i holds the i-th
     * transformed literal. Callers address entries by index: 3 is the digest algorithm name, 6 the
     * log tag, 19 and 21 the reflected method and class names.
     */
    private static final String[] strings;

    static {
        // Holds the results until all 28 slots are filled; only then is it published to the
        // strings field.
        String[] strArray = new String[28];
        String tempStr2 = "";
        int decryptIdx2 = 0;
        int decryptIdx = -1;
        int encryptIdx = 0;
        // Works as a state machine. Each pass transforms the source text in tempStr2 one character
        // at a time and stores it in slot encryptIdx. It then advances decryptIdx, which picks the
        // next branch, and encryptIdx, which picks the next slot. decryptIdx starts at -1, so the
        // first result goes through the default branch into slot 0.
        decryptLoop:
        while (true)
        {
            char[] charArr = tempStr2.toCharArray();
            int len = charArr.length;
            int idx;
            int i;
            // Texts of length 0 or 1 start with i=1 so the transform step runs at once; longer
            // ones start with i=0 and reach it on the next inner pass, after the end-of-text
            // check.
            if (len <= 1)
            {
                idx = 0;
                i = 1;
            }
            else
            {
                idx = 0;
                i = 0;
            }
            while (true)
            {
                // Transforms the character at idx, then sets i=0 so the next iteration tests
                // whether the text is finished; i and idx together step one character at a time.
                if (i != 0 && idx < len)
                {
                    int keyIdx = idx;
                    while (true)
                    {
                        char encryptChar = charArr[idx];
                        int key;
                        // The key depends on the character position modulo 5: positions 0, 1, 2, 3
                        // and 4 use 52, 20, 99, 90 and 20. So position 7 (7 % 5 = 2) is XORed with
                        // 99. Applying the same XOR twice gives back the input.
                        switch (keyIdx % 5)
                        {
                        case 0:
                            key = 52;
                            break;
                        case 2:
                            key = 99;
                            break;
                        case 3:
                            key = 90;
                            break;
                        default:
                            key = 20;
                            break;
                        }
                        char decrypt = ((char) (encryptChar ^ key));
                        charArr[idx] = decrypt;
                        keyIdx += 1;
                        // For any non-empty array this breaks after one character.
                        if (len != 0)
                        {
                            break;
                        }
                        idx = len;
                    }
                    // keyIdx is idx plus one here, so this moves to the next character.
                    idx = keyIdx;
                    i = 0;
                    continue;
                }
                // All characters are done: the text is interned and stored, then the switch picks
                // the next slot.
                if (len <= idx)
                {
                    String deString = new String(charArr).intern();
                    // Each case stores into slot encryptIdx and sets up the following slot.
                    // Default fills slot 0 and case k fills slot k+1, so case 26 fills slot 27,
                    // the last of the 28. The cases must keep this one-step order, or a slot is
                    // skipped or overwritten.
                    switch (decryptIdx)
                    {
                    case 0:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 2;
                    	tempStr2 = "";
                    	decryptIdx = 1;
                        break;
                    case 1:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 3;
                    	tempStr2 = "";
                    	decryptIdx = 2;
                        break;
                    case 2:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 4;
                    	tempStr2 = "";
                    	decryptIdx = 3;
                        break;
                    case 3:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 4;
                    	encryptIdx = 5;
                        break;
                    case 4:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 6;
                    	tempStr2 = "";
                    	decryptIdx = 5;
                        break;
                    case 5:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 7;
                    	tempStr2 = "";
                    	decryptIdx = 6;
                        break;
                    case 6:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 8;
                    	tempStr2 = "";
                    	decryptIdx = 7;
                        break;
                    case 7:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 9;
                    	tempStr2 = "";
                    	decryptIdx = 8;
                        break;
                    case 8:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 10;
                    	tempStr2 = "";
                    	decryptIdx = 9;
                        break;
                    case 9:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 11;
                    	tempStr2 = "";
                    	decryptIdx = 10;
                        break;
                    case 10:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 12;
                    	tempStr2 = "";
                    	decryptIdx = 11;
                        break;
                    case 11:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 13;
                    	tempStr2 = "";
                    	decryptIdx = 12;
                        break;
                    case 12:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 14;
                    	tempStr2 = "";
                    	decryptIdx = 13;
                        break;
                    case 13:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 15;
                    	tempStr2 = "";
                    	decryptIdx = 14;
                        break;
                    case 14:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 16;
                    	tempStr2 = "";
                    	decryptIdx = 15;
                        break;
                    case 15:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 17;
                    	tempStr2 = "";
                    	decryptIdx = 16;
                        break;
                    case 16:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 17;
                    	encryptIdx = 18;
                        break;
                    case 17:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 18;
                    	encryptIdx = 19;
                        break;
                    case 18:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 19;
                    	encryptIdx = 20;
                        break;
                    case 19:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 20;
                    	encryptIdx = 21;
                        break;
                    case 20:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 21;
                    	encryptIdx = 22;
                        break;
                    case 21:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 22;
                    	encryptIdx = 23;
                        break;
                    case 22:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 23;
                    	encryptIdx = 24;
                        break;
                    case 23:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 24;
                    	encryptIdx = 25;
                        break;
                    case 24:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 25;
                    	encryptIdx = 26;
                        break;
                    case 25:
                    	strArray[encryptIdx] = deString;
                    	encryptIdx = 27;
                    	tempStr2 = "";
                    	decryptIdx = 26;
                        break;
                    // Last slot: stores it and publishes the array. It then runs the same
                    // position-keyed XOR on the literal for hexDigits and leaves the outer loop
                    // through break decryptLoop, so control never falls into default.
                    case 26:
                    {
                        strArray[encryptIdx] = deString;
                        strings = strArray;

                        // 解出半字节查表用的字符表
                        char[] charArr2 = "".toCharArray();
                        int len2 = charArr2.length;
                        int j;
                        if (len2 <= 1) {
                            j = 1;
                        } else {
                            j = 0;
                        }
                        while (true) {
                            if (j != 0 && decryptIdx2 < len2) {
                                int key3 = decryptIdx2;
                                while (true) {
                                    char ch2 = charArr2[decryptIdx2];
                                    int keyPartCode;
                                    switch (key3 % 5) {
                                    case 0:
                                        keyPartCode = 52;
                                        break;
                                    case 2:
                                        keyPartCode = 99;
                                        break;
                                    case 3:
                                        keyPartCode = 90;
                                        break;
                                    default:
                                        keyPartCode = 20;
                                        break;
                                    }
                                    char encryptedCh = (char) (ch2 ^ keyPartCode);
                                    charArr2[decryptIdx2] = encryptedCh;
                                    key3 += 1;
                                    if (len2 != 0) {
                                        break;
                                    }
                                    decryptIdx2 = len2;
                                }
                                decryptIdx2 = key3;
                                j = 0;
                                continue;
                            }
                            // When every character is processed, hexDigits is set; appendHex
                            // indexes it by nibble, so it needs at least 16 characters.
                            if (len2 <= decryptIdx2) {
                                hexDigits = new String(charArr2).intern();
                                break decryptLoop;
                            }
                            j = 1;
                        }
                    }
                    // Reached only on the first pass, when decryptIdx is -1.
                    default:
                    	strArray[encryptIdx] = deString;
                    	tempStr2 = "";
                    	decryptIdx = 0;
                    	encryptIdx = 1;
                    	break;
                    }
                    // Ends the inner loop so the outer loop restarts with the next source text.
                    break;
                }
                // Characters remain, so the transform step is armed again.
                i = 1;
            }
        }
    }

    /**
     * Builds a map key from the target ID, a type-dependent middle part and the message ID, joined
     * in that order. Single chats use the target app key, group and chatroom use the enum
     * constant's name, and any other type leaves the middle part empty.
     */
    public static String targetKey(final ChatMessage chatmessage) {

    	String keyPart = "";
        // getTargetType() must not return null, since switching on a null enum throws
        // NullPointerException.
        switch (chatmessage.getTargetType()) {
        	case single:
        		keyPart = chatmessage.getTargetAppKey();
        		break;
        	case group:
        	// group and chatroom share one branch; after the assignment it falls into default's
        	// break with no further effect.
        	case chatroom:
        		keyPart = chatmessage.getTargetType().name();
        	default:
        		break;
        }

        return chatmessage.getTargetID() + "" + keyPart + "" + chatmessage.getId();
    }

    /**
     * 获取文件的摘要
     * ps: 获取完整文件摘要时避免读取整个文件到内存而导致OOM
     * */
    public static String fileDigest(final File file) {
        /* 获取指定文件的摘要*/
        try {
            // The algorithm name is slot 3 of the table, the same one digestHex uses; an unknown
            // name throws and is caught below.
            final MessageDigest digest = MessageDigest.getInstance(strings[3]);
            final InputStream fis = new FileInputStream(file);
            try {
                // Reads 8192 bytes at a time so memory use stays fixed whatever the file size; the
                // loop ends when read returns -1 at end of file.
                final byte[] buffer = new byte[8192];
                int len = -1;
                while ((len = fis.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // Closing in finally releases the handle even when read or update throws.
                fis.close();
            }
            final byte[] md = digest.digest();
            // Renders through hexTable, while digestHex uses hexDigits, so the two outputs for the
            // same bytes match only if both tables map each nibble alike.
            return bytesToHex(md);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prefixes the slot-14 text to the ByteEncoder form of first followed by second. getBytes uses
     * the platform default charset, so non-ASCII input depends on it.
     */
    public static String hashPair(final String first, final String second) {
        String str = first + "" + second;
        return new StringBuilder(strings[14]).append(String.valueOf(ByteEncoder.encode(str.getBytes()))).toString();
    }

    /**
     * The result is slot 9, format, slot 10 and fileName, then thumbKey only when it is non-null.
     */
    public static String buildPath(String fileName, String format, String thumbKey) {
        String fileSuffix = new StringBuilder(strings[9]).append(format).append(strings[10]).append(fileName).toString();
        if (thumbKey != null) {
            fileSuffix = fileSuffix + "" + thumbKey;
        }
        return fileSuffix;
    }

    /**
     * Returns null for a null or empty collection, so callers must not append the result blindly.
     * Otherwise the text starts with column and the slot-13 text, followed by each ID in the
     * collection's iteration order.
     */
    public static String joinIds(final String column, final Collection<Long> ids) {
        final StringBuilder sb = new StringBuilder();
        if (ids != null && ids.size() > 0) {
            sb.append(column);
            sb.append(strings[13]);
            final Iterator<Long> iter = ids.iterator();
            while(iter.hasNext()) {
                sb.append(iter.next());
                final boolean hasNext = iter.hasNext();
                sb.append(hasNext ? "" : "");
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Rewrites a stored image path into the name a reflectively loaded helper expects, optionally
     * adding a density flag, and lets that helper resolve it. Returns null for an empty path or
     * when any reflective step fails.
     */
    public static String resolveImagePath(final String picturePath, final boolean isScaled) {
        if (TextUtils.isEmpty(picturePath)) {
            return null;
        }
        // File.separator is used as a regex here, and the path needs at least five parts or the
        // index 4 access throws. For "/a/b/c/d/e.png" the parts are "", "a", "b", "c", "d",
        // "e.png", so formatFlag is "c" and photoPath is "d/e.png".
        final String[] filePathArr = picturePath.split(File.separator);
        final String formatFlag = filePathArr[3];
        String photoPath = picturePath.substring(picturePath.indexOf(filePathArr[4]));
        String fileFlag = "";
        if (isScaled) {
            //获取DPI最接近的图片尺寸
            final float dpi = DeviceConfig.density;
            float hdpiGap = Math.abs(1.5F - dpi);
            float xhdpiGap = Math.abs(2.0F - dpi);
            float xxhdpiGap = Math.abs(3.0F - dpi);
            // Math.min returns one of its arguments unchanged, so the exact == comparisons below
            // hold.
            final float minGap = Math.min(Math.min(hdpiGap, xhdpiGap), xxhdpiGap);
            final String dpiStr = strings[18];
            Logger.debug(strings[6], new StringBuilder(dpiStr).append(dpi).append(strings[20]).append(minGap).toString());

            // Ties favour the earlier test: density 2.5 gives gaps 1.0, 0.5 and 0.5, so the 2.0
            // flag (slot 24) wins. Density 1.0 gives gaps 0.5, 1.0 and 2.0, matches neither test
            // and falls through to the 1.5 flag in slot 16.
            if (minGap == xhdpiGap) {
                fileFlag = strings[24];
            } else if (minGap == xxhdpiGap){
                fileFlag = strings[17];
            } else {
                fileFlag = strings[16];
            }
        } else {
            fileFlag = "";
        }

        String fileName = "";
        // Splices the density flag into photoPath to form the name passed to the helper; without
        // scaling the flag is empty and the name equals photoPath.
        if (photoPath.contains("")) {
            final StringBuilder nameBuilder = new StringBuilder()
                    .append(photoPath.substring(0, photoPath.lastIndexOf("")))
                    .append(fileFlag)
                    .append(photoPath.substring(photoPath.lastIndexOf("")));
            fileName = nameBuilder.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            fileName = sb.append(photoPath).append(fileFlag).toString();
        }
        String filepath = fileName;
        Logger.debug(strings[6], new StringBuilder(strings[22]).append(picturePath).append(strings[23]).append(formatFlag).append(strings[15]).append(filepath).toString());

        String resolved = null;
        try {
            // The class name (slot 21) and method name (slot 19) come from the table. The
            // constructor must take a String and an int, fed from DeviceConfig.resourceKey and
            // resourceType.
            final Class helperClazz = Class.forName(strings[21]);
            final Constructor helperConstructor = helperClazz.getConstructor(String.class, int.class);
            final Object helperInstance = helperConstructor.newInstance(DeviceConfig.resourceKey, DeviceConfig.resourceType);
            final String methodName = strings[19];
            final String[] paramArr = new String[]{formatFlag, filepath};
            // getDeclaredMethod finds only methods declared on that class itself whose single
            // parameter is a String[].
            final Method reflectMethod = helperClazz.getDeclaredMethod(methodName, String[].class);
            // The array is wrapped in an Object[] so invoke passes it as the one String[] argument
            // rather than spreading its elements. The result must be a String or null, or the cast
            // throws ClassCastException, which is not caught.
            resolved = (String) reflectMethod.invoke(helperInstance, new Object[]{paramArr});
        } catch (final InstantiationException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        return resolved;
    }

    /**
     * Starts from the slot-4 text followed by base. The first element of paths is appended
     * directly and each later one after File.separator. With no paths the result is just the
     * prefix and base; for base "b" and paths "x", "y" the tail is "bx", then File.separator, then
     * "y".
     */
    public static String joinPath(final String base, final String... paths) {

        String newPath = new StringBuilder(strings[4]).append(base).toString();
        for (int i = 0; i <= paths.length - 1; i++) {
            if (i == 0) {
                newPath = new StringBuilder().append(newPath).append("").append(paths[i]).toString();
            } else {
                newPath = new StringBuilder().append(newPath).append(File.separator).append(paths[i]).toString();
            }

        }
        return newPath;
    }

    /**
     * Null input gives an empty string. Each byte becomes two hexDigits characters plus a trailing
     * space, so two bytes give six characters; the buffer grows past its initial capacity as
     * needed.
     */
    public static String toHex(final byte[] bArray) {
        final byte[] bs = bArray;
        if (bs == null) {
            return "";
        }

        final StringBuffer sb = new StringBuffer(bs.length * 2);
        for (int i = 0; i < bs.length; i++) {
            appendHex(sb, bs[i]);
            sb.append(' ');
        }

        return sb.toString();
    }

    /**
     * The separator comes from slot 2. Every part except the last is followed by slot 0, the
     * separator and a space; the last is followed by slot 1. No arguments yield an empty string.
     */
    public static String joinStrings(String... parts) {

        final String separator = strings[2];
        final StringBuilder sb = new StringBuilder();
        for (int i = 0, len = parts.length; i < len; i++) {
            String suffix;
            if (i != len - 1) {
                sb.append(parts[i]).append(strings[0]).append(separator);
                suffix = " ";
            } else {
                sb.append(parts[i]);
                suffix = strings[1];
            }
            sb.append(suffix);
        }
        return sb.toString();
    }

    /**
     * Masking with 0x0f after the shift keeps the high nibble in 0..15 even for negative bytes: -1
     * (0xFF) shifts to -1, and -1 & 0x0f is 15. Both nibbles index hexDigits, which must hold at
     * least 16 characters.
     */
    private static void appendHex(final StringBuffer sb, final byte b) {

        sb.append(hexDigits.charAt((b >> 4) & 0x0f)).append(hexDigits.charAt(b & 0x0f));
    }

    /**
     * Set only by the static initializer. An initializer here would run after that block, in
     * textual order, and replace its value.
     */
    private static String hexDigits;

    public static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null, empty, or made only of characters that trim removes (code points up to U+0020) counts
     * as blank.
     */
    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        } else if (str.length() == 0) {
            return true;
        } else if (str.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null and empty input give null rather than a digest. The bytes use the platform default
     * charset, and each digest byte becomes two hexDigits characters with no separator, unlike
     * toHex.
     */
    public static String digestHex(final String src) {
        if (src == null) {
            return null;
        } else if ("".equals(src)) {
            return null;
        }

        try {
            final MessageDigest digest = MessageDigest.getInstance(strings[3]);
            digest.update(src.getBytes());
            final byte[] bArray = digest.digest();

            if (bArray == null) {
                return "";
            }

            final StringBuffer sb = new StringBuffer(bArray.length * 2);
            for (int i = 0; i < bArray.length; i++) {
                appendHex(sb, bArray[i]);
            }

            return sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            return null;
        }
    }

    // 将摘要字节按半字节查表转为字符串
    private static String bytesToHex(final byte[] md) {
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < md.length; i++) {
            int val = ((int) md[i]);
            // Works on the unsigned value: a negative byte gets 256 added, so -1 becomes 255,
            // giving d1 = 15 and d2 = 15. Each output piece joins two hexTable entries, so the
            // table needs all 16.
            if (val < 0) {
                val += 256;
            }
            final int d1 = val / 16;
            final int d2 = val % 16;
            buf.append(hexTable[d1] + hexTable[d2]);
        }
        return buf.toString();
    }

    /**
     * Digests the uid, the current time and a random number below 1000, combined with +. It then
     * appends deviceId unchanged when its trimmed form is non-empty; a null or blank deviceId adds
     * nothing.
     */
    public static String generateId(String deviceId) {

        String originId = StringUtils.digestHex(String.valueOf(ClientInfo.getUid() + System.currentTimeMillis() + new Random().nextInt(TIMESTAMP_RANDOM_SIZE)));
        if (deviceId != null && !TextUtils.isEmpty(deviceId.trim())) {
            originId = originId + "" + deviceId;
        }
        return originId;

    }

    /**
     * The separator is quoted, so it is matched literally. A leading separator yields an empty
     * first part, so "/a/b" returns "".
     */
    public static String firstSegment(final String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        final String[] splitPath = path.split(Pattern.quote(File.separator));
        return splitPath[0];
    }

    /**
     * Here the separator goes straight to split as a regex, unlike firstSegment. For "/a/b" the
     * parts are "", "a", "b", so "a" is returned; a single-part path returns null.
     */
    public static String secondSegment(final String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        final String[] splitPath = path.split(File.separator);
        if (splitPath.length > 1) {
            return splitPath[1];
        } else {
            return null;
        }
    }

    /**
     * path must be non-null. Returns the text after the last match of separator, or null when
     * there is none.
     */
    public static String substringAfterLastSeparator(String path) {
        String separator = "";
        int index = path.lastIndexOf(separator);
        if (index == -1) {
            return null;
        } else {
            return path.substring(index + 1);
        }
    }

    /**
     * split drops trailing empty strings, so "a/b/" returns "b". A path made only of separators
     * splits to nothing and returns null.
     */
    public static String lastSegment(final String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        final String[] splitPath = path.split(Pattern.quote(File.separator));
        int len = splitPath.length;
        if (len > 0) {
            return splitPath[len - 1];
        } else {
            return null;
        }
    }

    /**
     * Empty content or a missing new_owner gives 0, so callers cannot tell these cases from an
     * owner ID of 0. The parsed value is logged under the slot-6 tag before the null check.
     */
    public static long parseNewOwner(String content) {
        if (!TextUtils.isEmpty(content)) {
            JsonModels.NewOwnerDescription owner = JsonParser.fromJson(content, JsonModels.NewOwnerDescription.class);
            Logger.debug(strings[6], new StringBuilder(strings[12]).append(content).append(strings[11]).append(owner.new_owner).toString());
            if (owner.new_owner == null) {
                return 0;
            }
            return owner.new_owner.longValue();
        }
        return 0;
    }

    /**
     * Parse errors are logged as warnings and return null, as does empty content; a successful
     * parse is logged in its string form.
     */
    public static JsonModels.UpdateEntity parseUpdateEntity(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JsonModels.UpdateEntity entity = JsonParser.fromJson(content, JsonModels.UpdateEntity.class);
                Logger.debug(strings[6], new StringBuilder(strings[25]).append(content).append(strings[27]).append(entity).toString());
                return entity;
            } catch (Exception e) {
                Logger.warn(strings[6], new StringBuilder(strings[26]).append(e.getMessage()).toString());
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the nickname field, which may itself be null; parse failures are logged and fall
     * through to null.
     */
    public static String parseNickname(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JsonModels.NicknameDescription description = JsonParser.fromJson(content, JsonModels.NicknameDescription.class);
                Logger.debug(strings[6], new StringBuilder(strings[5]).append(content).append(strings[8]).append(description.nickname).toString());
                return description.nickname;
            } catch (Exception e) {
                Logger.warn(strings[6], new StringBuilder(strings[7]).append(e.getMessage()).toString());
            }
        }
        return null;
    }

    /**
     * Exclusive bound for Random.nextInt in generateId, so the random part runs from 0 to 999.
     */
    private static final int TIMESTAMP_RANDOM_SIZE = 1000;

    /**
     * Sixteen entries indexed by nibble value 0 to 15 in bytesToHex; their order decides the text
     * fileDigest returns.
     */
    private static final String[] hexTable = {
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", ""
    };
}
