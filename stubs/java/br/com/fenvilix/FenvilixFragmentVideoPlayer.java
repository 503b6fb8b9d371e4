// Stand-in for the Fenvilix push SDK's video screen (not served by any registry).
package br.com.fenvilix;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

/** Plays the video of the push message's "video" extra. */
public class FenvilixFragmentVideoPlayer extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoView videoView = new VideoView(inflater.getContext());
        if (getArguments() != null && getArguments().getString("video") != null) {
            videoView.setVideoURI(Uri.parse(getArguments().getString("video")));
            videoView.start();
        }
        return videoView;
    }
}
