/*
 * Describes one calibration recording through a file name that encodes floor, timestamp and
 * building. One constructor parses the name of an existing file. The other builds the name for a
 * new recording from the phone model, building, floor and date. Only the File constructor sets
 * file, so isSaved returns false for objects made by the other one.
 */
package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.utils.helpers.DeviceUtils;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

public class ZaltarenCalibration {

    File file;
    String filename;
    private int floorId;
    private Date timestamp;
    private String buildingIdentifier;

    public ZaltarenCalibration(File f) {
        file = f;
        filename = f.getName();

        // Expected shape: "<floor>-<six date parts>-<rest>_<building>.<ext>". For
        // "2-A-B-C-D-E-F-X_17.dat" the building is "17", the floor is 2 and the date text is
        // "A-B-C-D-E-F".
        String[] filenameParts = filename.split("_");
        String prefix;

        if (filenameParts.length >= 2) {

            String buildingIdentifierString = filenameParts[filenameParts.length - 1];
            String[] buildingIdentifierParts = buildingIdentifierString.split("\\.");

            // The building part must contain exactly one dot; with no dot or with several dots the
            // identifier becomes "-1".
            if (buildingIdentifierParts.length == 2) {
                this.buildingIdentifier = buildingIdentifierParts[0];
            } else {
                this.buildingIdentifier = "-1";
            }
            prefix = filenameParts[0];
        } else {
            prefix = filename;
            this.buildingIdentifier = "-1";
        }

        String[] parts = prefix.split("-");
        // A non-numeric floor throws NumberFormatException and fewer than seven dash-separated
        // parts throw ArrayIndexOutOfBoundsException, both out of the constructor. A date
        // DeviceUtils cannot parse only leaves timestamp null.
        floorId = Integer.parseInt(parts[0]);
        String tstring = String.format("%s-%s-%s-%s-%s-%s", parts[1], parts[2], parts[3], parts[4], parts[5], parts[6]);
        try {
            timestamp = DeviceUtils.parseDate(tstring);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public ZaltarenCalibration(String phoneModel, String buildingIdentifier, int floor, Date date) {
        this.buildingIdentifier = buildingIdentifier;
        floorId = floor;
        timestamp = date;

        StringBuilder fname = new StringBuilder();
        fname.append(floor).append("-")
            .append(DeviceUtils.formatDate(date)).append("-")
            .append(phoneModel).trimToSize();
        // Spaces become dashes before the building part is added, and no extension is appended.
        filename = fname.toString().replace(" ", "-");
        filename = filename + "_" + buildingIdentifier;
    }

    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public String getFilename() {
        return filename;
    }

    public int getFloorId() {
        return floorId;
    }

    public long getSize() {
        return file.length();
    }

    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // buildingIdentifier is left out of hashCode and equals, so two calibrations that differ
        // only in building compare equal.
        int result = file != null ? file.hashCode() : 0;
        result = 31 * result + (filename != null ? filename.hashCode() : 0);
        result = 31 * result + floorId;
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenCalibration that = (ZaltarenCalibration) o;

        if (floorId != that.floorId) return false;
        if (file != null ? !file.equals(that.file) : that.file != null) return false;
        if (filename != null ? !filename.equals(that.filename) : that.filename != null)
            return false;
        return !(timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null);
    }

    public boolean isSaved() {
        return file != null && file.exists();
    }
}
