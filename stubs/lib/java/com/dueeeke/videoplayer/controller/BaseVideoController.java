/* Stand-in for DKVideoPlayer's BaseVideoController: the layer over a VideoView that hands its play
   state and progress on to its components; a private component's view stays where its owner put it. */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoController extends FrameLayout {
    private final List<IControlComponent> components = new ArrayList<>();
    private VideoView mPlayer;

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        components.add(component);
        if (!isPrivate) addView(component.getView());
        component.onPlayStateChanged(mPlayer == null ? VideoView.STATE_IDLE : mPlayer.getCurrentPlayState());
    }

    public void setPlayState(int playState) {
        for (IControlComponent c : components) c.onPlayStateChanged(playState);
    }

    public void setProgress(int duration, int position) {
        for (IControlComponent c : components) c.setProgress(duration, position);
    }

}
