package com.lorvito.main.bean;

import java.util.List;

/**
 * A post's comments as DynamicDetailsAdapter2 reads them: DynamincCommentBean's, with the replies
 * under comments.
 */
public class DynamicDetailsBean {

    /**
     * Replies live in comments as CommentsBean. The inherited comment list is a separate field,
     * and the two are not kept in step.
     */
    public static class CommentsBeanX extends DynamincCommentBean {
        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        public static class CommentsBean extends DynamincCommentBean {
        }
    }
}
