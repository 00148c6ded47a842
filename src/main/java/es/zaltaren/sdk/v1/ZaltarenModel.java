/*
 * Wraps a BuildingInfo2, giving its identifier as an int and its update date as a formatted
 * string. nullModel returns a single shared placeholder whose identifier is "0", and isValid tells
 * it apart because its id parses to 0. Equality and hashing are delegated to the wrapped object.
 */
package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.communication.parsing.DateFormats;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;

/**
 * Represents a model of building.
 */
@Deprecated
public class ZaltarenModel {

    /**
     * Created once when the class loads, so every nullModel call returns this same instance.
     */
    private static final ZaltarenModel nullInstance = new ZaltarenModel();
    private BuildingInfo2 wrapped;

    @Deprecated
    private ZaltarenModel() {

        BuildingInfo2.BuildingInfo2Builder builder = new BuildingInfo2.BuildingInfo2Builder();
        builder.identifier = "0";
        builder.updatedAt = DateFormats.DateParser.parseDate(null);
        builder.mapUrl = new URL(null);
        this.wrapped = builder.create();
    }

    @Deprecated
    public static ZaltarenModel nullModel() {
        return nullInstance;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenModel zaltarenModel = (ZaltarenModel) o;

        return wrapped != null ? wrapped.equals(zaltarenModel.wrapped)
                : zaltarenModel.wrapped == null;
    }

    /**
     * @return unique model identifier
     */
    @Deprecated
    public int getId() {
        try {
            // A non-numeric identifier such as "abc" gives 0; a negative one such as "-5" parses
            // to -5, which isValid rejects.
            return Integer.parseInt(wrapped.identifier);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return last update date.
     */
    @Deprecated
    public String getUpdatedAt() {
        return DateFormats.DateFormatter.format(wrapped.getUpdatedAt());
    }

    @Deprecated
    public BuildingInfo2 getWrapped() {
        return wrapped;
    }

    @Override
    @Deprecated public int hashCode() {
        return wrapped != null ? wrapped.hashCode() : 0;
    }

    @Deprecated
    public boolean isValid() {
        // Example: identifier "12" gives 12 and is valid, while the placeholder's "0" is not.
        return getId() > 0;
    }

    @Deprecated
    @Override public String toString() {
        return "ZaltarenModel{" +
                "mId=" + getId() +
                ", mUpdatedAt='" + getUpdatedAt() + '\'' +
                ", mRelativeDownloadURL='" + wrapped.mapUrl.getValue() + '\'' +
                '}';
    }
}
