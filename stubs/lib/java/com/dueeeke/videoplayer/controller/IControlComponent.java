/* Stand-in for DKVideoPlayer's IControlComponent: a view that a controller keeps told of the play
   state and progress. */
package com.dueeeke.videoplayer.controller;

import android.view.View;

public interface IControlComponent {
    View getView();

    void onPlayStateChanged(int playState);

    void setProgress(int duration, int position);
}
