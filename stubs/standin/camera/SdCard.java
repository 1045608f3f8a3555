// Stand-in for the hunting camera behind PrtpCameraPlayer's native library: its SD card and the recordings on it.
package standin.camera;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The recordings on the camera's SD card, newest first: photos and videos the camera took, each
 * named after its moment (yyyy_MM_dd_HH_mm_ss.jpg or .mp4) and with a small thumbnail. A photo's
 * content is a JPEG picture; a video's is one JPEG picture a second (a motion-JPEG stream).
 */
final class SdCard {

    final List<Recording> recordings = new ArrayList<>();

    SdCard() {
        recordings.add(new Recording("20240503210315", 12, 0xFF2F3A4A));
        recordings.add(new Recording("20240502184505", 0, 0xFF7A5230));
        recordings.add(new Recording("20240501061240", 8, 0xFF4F7F3A));
        recordings.add(new Recording("20240501061230", 0, 0xFF6B8E4E));
    }

    /** The recording of this name; the camera refuses any other. */
    Recording find(String name) {
        for (Recording recording : recordings) {
            if (recording.name.equals(name)) {
                return recording;
            }
        }
        throw new IllegalArgumentException("no recording " + name + " on the SD card");
    }

    static final class Recording {
        /** yyyyMMddHHmmss */
        final String moment;
        final String name;
        /** 0 for a photo. */
        final int seconds;
        final Picture picture;
        private final Picture thumbnail;

        Recording(String moment, int seconds, int colour) {
            this.moment = moment;
            this.seconds = seconds;
            this.name = String.format("%s_%s_%s_%s_%s_%s%s", moment.substring(0, 4), moment.substring(4, 6),
                    moment.substring(6, 8), moment.substring(8, 10), moment.substring(10, 12),
                    moment.substring(12, 14), seconds > 0 ? ".mp4" : ".jpg");
            this.picture = new Picture(640, 360, colour);
            this.thumbnail = new Picture(160, 90, colour);
        }

        boolean isVideo() {
            return seconds > 0;
        }

        /** yyyyMMdd */
        String day() {
            return moment.substring(0, 8);
        }

        byte[] thumbnail() {
            return thumbnail.jpeg();
        }

        byte[] content() {
            byte[] frame = picture.jpeg();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            for (int second = 0; second < Math.max(1, seconds); second++) {
                content.write(frame, 0, frame.length);
            }
            return content.toByteArray();
        }
    }
}
