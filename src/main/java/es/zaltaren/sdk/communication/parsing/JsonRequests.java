/*
 * Builds the JSON body for a bulk upload of calibration files. Each file is read whole into
 * memory, Base64-encoded and wrapped with a fixed zip content type and its file name. The result
 * has the shape {"bulk_upload":{"calibrations_attributes":[{"attachment":{...}}]}}. An empty list,
 * or a list where every file fails with IOException, still yields this body with an empty array.
 */
package es.zaltaren.sdk.communication.parsing;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequests {

    private static final String TAG = JsonRequests.class.getSimpleName();

    public static final class BulkUploadJson {
        public static String buildBulkUploadJson(List<File> calibrations) throws JSONException {
            JSONObject jsonBulkUpload = new JSONObject();
            JSONObject jsonBulkUploadRoot = new JSONObject();
            JSONArray jsonCalibrations = new JSONArray();

            for (File calibration : calibrations) {
                try {
                    BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(calibration));
                    byte[] fileBytes = new byte[(int) calibration.length()]; //potential overflow, files larger than 2Gb
                    inputStream.read(fileBytes, 0, fileBytes.length);
                    inputStream.close();

                    JSONObject jsonCalibration = new JSONObject();
                    JSONObject jsonAttachment = new JSONObject();
                    // Base64.DEFAULT breaks long output into lines, so file_data contains
                    // newlines, which the JSON text escapes as \n.
                    jsonAttachment.put("file_data", Base64.encodeToString(fileBytes, Base64.DEFAULT));
                    jsonAttachment.put("content_type", "application/zip");
                    // Only the bare file name is sent, without its directory path.
                    jsonAttachment.put("filename", calibration.getName());
                    jsonCalibration.put("attachment", jsonAttachment);
                    jsonCalibrations.put(jsonCalibration);
                } catch (IOException e) {
                    // Unreadable calibration files are left out of the upload.
                }
            }
            // Entries appear in the same order as the input list, minus any file that could not be
            // read.
            jsonBulkUpload.put("calibrations_attributes", jsonCalibrations);
            jsonBulkUploadRoot.put("bulk_upload", jsonBulkUpload);
            return jsonBulkUploadRoot.toString();
        }
    }
}
