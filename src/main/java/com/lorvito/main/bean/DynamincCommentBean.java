/*
 * Holds one comment on a post, or a reply, and nests its own replies in comment, so a thread is a
 * tree of this single type. The author and the addressed user both use the shared common UserBean.
 */
package com.lorvito.main.bean;

import java.util.List;
import com.iubgdfy.common.bean.UserBean;

/** A comment on a post, or a reply (is_replay 1: a reply to a reply, to touser), with its replies in comment. */
public class DynamincCommentBean {
    private String id;
    private String usernews_id;
    /**
     * user_id and user both describe the author and are set separately; nothing here keeps them in
     * step.
     */
    private String user_id;
    private String content;
    private long createtime;
    private int is_replay;
    private UserBean user;
    /**
     * Read together with is_replay; for plain comments it can be left null.
     */
    private UserBean touser;
    /**
     * Replies are the same type and can hold replies of their own, so code walking a thread should
     * not assume a fixed depth.
     */
    private List<DynamincCommentBean> comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsernews_id() {
        return usernews_id;
    }

    public void setUsernews_id(String usernews_id) {
        this.usernews_id = usernews_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(int is_replay) {
        this.is_replay = is_replay;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getTouser() {
        return touser;
    }

    public void setTouser(UserBean touser) {
        this.touser = touser;
    }

    public List<DynamincCommentBean> getComment() {
        return comment;
    }

    public void setComment(List<DynamincCommentBean> comment) {
        this.comment = comment;
    }
}
