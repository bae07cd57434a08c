// Stand-in for the device's media framework under Robolectric: MediaMetadataRetriever reads a
// video's true duration with Debian's ffprobe.
package device;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@Implements(MediaMetadataRetriever.class)
public class FfprobeRetrieverShadow extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        // Only stores the path; the real retriever opens the file and throws
        // IllegalArgumentException when it cannot.
        this.path = path;
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        // Keys other than duration give null here, unlike the real retriever.
        return keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION ? durationMs(path) : null;
    }

    /**
     * The duration in milliseconds as text, or null when ffprobe cannot read the file.
     */
    public static String durationMs(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=start_time,duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // A segment cut out of a longer video keeps its timestamps: it plays from its start time.
            double start = Double.parseDouble(reader.readLine());
            double end = Double.parseDouble(reader.readLine());
            process.waitFor();
            return String.valueOf(Math.round((end - start) * 1000));
        } catch (Exception e) {
            return null;
        }
    }
}
