package app.util2;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Audio file processing utility class
 */
public abstract class AudioFileUtils {
    
    private static final String TAG = "AudioFileUtils";
    
    /**
     * Convert audio file to Base64 string
     * @param audioFilePath Audio file path
     * @return Base64 encoded string, or null if failed
     */
    public static String encodeFileToBase64FromPath(String audioFilePath) {
        // A null or empty path is rejected here, before a File is built.
        if (audioFilePath == null || audioFilePath.isEmpty()) {
            Log.e(TAG, "File path is null or empty");
            return null;
        }
        return encodeFileToBase64(new File(audioFilePath));
    }
    
    /**
     * Convert audio file to Base64 string
     * @param audioFile Audio file
     * @return Base64 encoded string, or null if failed
     */
    public static String encodeFileToBase64(File audioFile) {
        if (audioFile == null || !audioFile.exists()) {
            Log.e(TAG, "Audio file is null or does not exist");
            return null;
        }
        
        try {
            // Read file as byte array
            FileInputStream fileInputStream = new FileInputStream(audioFile);
            byte[] audioBytes;
            int bytesRead;
            try {
                // The whole file is read into a single array sized from its length.
                audioBytes = new byte[(int) audioFile.length()];
                bytesRead = fileInputStream.read(audioBytes);
            } finally {
                fileInputStream.close();
            }
            
            // Returns null unless this single read filled the whole array.
            if (bytesRead != audioFile.length()) {
                Log.e(TAG, "Failed to read complete file");
                return null;
            }
            
            // Convert to Base64 string
            String base64String = Base64.encodeToString(audioBytes, Base64.NO_WRAP);
            // NO_WRAP makes the Base64 output one line with no newline characters.
            Log.d(TAG, "File converted to Base64 successfully. Size: " + base64String.length());
            
            return base64String;
            
        } catch (IOException e) {
            Log.e(TAG, "Failed to convert file to Base64", e);
            return null;
        }
    }
    
    /**
     * Check if audio file is valid
     * @param audioFile Audio file
     * @return Whether valid
     */
    public static boolean isValidAudioFile(File audioFile) {
        if (audioFile == null || !audioFile.exists()) {
            return false;
        }
        
        // Check file size (over 1KB, under 10MB)
        long fileSize = audioFile.length();
        // Both bounds are exclusive: exactly 1024 bytes or exactly 10 MB is invalid.
        return fileSize > 1024 && fileSize < 10 * 1024 * 1024;
    }
}
