package es.zaltaren.sdk.model;

import android.os.Parcel;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.utils.helpers.CollectionUtils2;
import es.zaltaren.sdk.utils.filter.Filterable;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * Base class for resources, holding an identifier, creation and update dates and a possibly empty
 * map of custom fields.
 */
public abstract class Resource implements Filterable {
    public static final String EMPTY_IDENTIFIER = "-1";
    public static final int EMPTY_IDENTIFIER_BACKWARDS = 0;

    private static final String logTag = Resource.class.getSimpleName();

    private String identifier = EMPTY_IDENTIFIER;
    private long updatedAt = 0;
    private long createdAt = 0;
    /**
     * This field is optional. Any custom data related to the current {@link Resource} can be
     * included in it.
     */
    private Map<String, String> customFields = Collections.emptyMap();

    protected Resource(Parcel in) {
        this.identifier = in.readString();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        // The fields are read back in the order identifier, createdAt, updatedAt, customFields,
        // matching writeToParcel.
        this.customFields =
                CollectionUtils2.unmodifiableCopyMap((Map<String, String>) in.readSerializable());
    }

    public Resource(Builder builder) {
        // Null builder fields keep the defaults: identifier "-1", timestamps 0 (the epoch) and an
        // empty map.
        if (builder.identifier != null) {
            this.identifier = builder.identifier;
        }
        if (builder.createdAt != null) {
            this.createdAt = builder.createdAt.getTime();
        }
        if (builder.updatedAt != null) {
            this.updatedAt = builder.updatedAt.getTime();
        }
        if (builder.customFields != null) {
            // The map is copied so that later changes to the builder's map do not reach this
            // resource.
            this.customFields = CollectionUtils2.unmodifiableCopyMap(builder.customFields);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource resource = (Resource) o;

        if (updatedAt != resource.updatedAt) return false;
        if (createdAt != resource.createdAt) return false;
        if (identifier != null ? !identifier.equals(resource.identifier)
                : resource.identifier != null) return false;
        return !(customFields != null ? !customFields.equals(resource.customFields)
                : resource.customFields != null);

    }

    @NonNull public final Date getCreatedAt() {
        // A new Date is returned on each call, so callers cannot change the stored timestamp.
        return new Date(createdAt);
    }

    @Override @NonNull public final Map<String, String> getCustomFields() {
        return customFields;
    }

    @NonNull public final String getIdentifier() {
        return identifier;
    }

    @NonNull public final Date getUpdatedAt() {
        return new Date(updatedAt);
    }

    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        // The long is folded into an int by XOR-ing its high and low 32 bits.
        result = 31 * result + (int) (updatedAt ^ (updatedAt >>> 32));
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + (customFields != null ? customFields.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{"
                + "identifier='" + identifier + '\''
                + ", updatedAt=" + updatedAt
                + ", createdAt=" + createdAt
                + ", customFields=" + customFields
                + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifier);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        // The cast assumes the stored map is Serializable, since readSerializable in the Parcel
        // constructor expects the same map back.
        dest.writeSerializable((Serializable) this.customFields);
    }

    /**
     * Base builder for subclasses of {@link Resource}.
     *
     * @param <B> the concrete builder type, returned by every setter
     */
    @SuppressWarnings("unchecked")
    public static abstract class Builder<B extends Builder> {
        private String identifier;
        private Date createdAt;
        private Date updatedAt;
        private Map<String, String> customFields;

        public Builder() {
        }

        public Builder(Resource r) {
            this.identifier = r.identifier;
            this.updatedAt = new Date(r.updatedAt);
            this.createdAt = new Date(r.createdAt);
            // The unmodifiable map is shared rather than copied. The Resource constructor copies
            // it again on build.
            this.customFields = r.customFields;
        }

        /**
         * The date when this {@link Resource} was created.
         *
         * @param createdAt the date when this resource was created
         * @return this
         */
        public B createdAt(@NonNull Date createdAt) {
            this.createdAt = createdAt;
            return (B) this;
        }

        /**
         * Sets the custom fields supplied as the custom fields for this {@link Resource}
         * overriding whatever was set before.
         *
         * @param customFields Custom fields to set to this {@link Resource}
         * @return this
         */
        public B customFields(@NonNull Map<String, String> customFields) {
            this.customFields = customFields;
            return (B) this;
        }

        /**
         * This identifies a {@link Resource}. It is optional and can be any string you want.
         *
         * @param identifier the identifier of this resource
         * @return this
         */
        public B identifier(@NonNull String identifier) {
            this.identifier = identifier;
            return (B) this;
        }

        /**
         * The date when this {@link Resource} was last updated.
         *
         * @param updatedAt The date when this {@link Resource} was last updated.
         * @return this
         */
        public B updatedAt(@NonNull Date updatedAt) {
            this.updatedAt = updatedAt;
            return (B) this;
        }
    }
}
