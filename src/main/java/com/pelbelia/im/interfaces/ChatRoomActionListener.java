/*
 * Callback contract for chat room actions: close, popup y-position changes, voice, invitation, red
 * packet, RTC, gift, camera, image and location clicks, receipt of a RedBean red packet, and
 * supplying the image parent ViewGroup.
 */
package com.pelbelia.im.interfaces;

import android.view.ViewGroup;

import com.pelbelia.im.bean.RedBean;

public interface ChatRoomActionListener {

    void onCloseClick();

    void onPopupWindowChanged(int y);

    void onVoiceInputClick();

    void onVoiceClick();

    void onInvitationClick();
    void onRedClick();

    void onRtcClick();

    void onGiftClick();

    void onCameraClick();

    void onChooseImageClick();

    ViewGroup getImageParentView();

    void onReciveRedPacket(RedBean redBean);

    void onLocationClick();

}
