package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.UserLikeModel;

/** Room DAO; its implementation is UserLikeDao_Impl. */
public abstract class UserLikeDao {

    /**
     * like_list has no unique key on member and content, so a repeated like adds a row.
     */
    public abstract long insert(UserLikeModel model);

    public abstract boolean isUserLike(String memberId, String contentId);
}
