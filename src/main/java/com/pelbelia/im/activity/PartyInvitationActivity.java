package com.pelbelia.im.activity;

import com.iubgdfy.common.activity.AbsActivity;
import com.pelbelia.im.R;

/**
 * Placeholder for the chat issue's date-invitation screen (extras invitationId, mToNickName,
 * mToUserAvatar), so that its callers build; it shows an empty page until that screen replaces it.
 */
public class PartyInvitationActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.view_no_more;
    }
}
