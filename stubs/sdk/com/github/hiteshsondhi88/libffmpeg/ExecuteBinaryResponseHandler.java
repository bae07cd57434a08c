// Stand-in for libffmpeg (runs Debian's ffmpeg instead): what a command reports, on the main
// thread: onStart, onProgress for each line ffmpeg prints, onSuccess or onFailure with all it
// printed, then onFinish.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
