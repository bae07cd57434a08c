// Stand-in for libffmpeg (runs Debian's ffmpeg instead): the library's "this device cannot run
// ffmpeg"; here an ffmpeg that cannot run is reported through onFailure instead.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
