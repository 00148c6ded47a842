/*
 * Carries an error's domain, code, message and extras, created through the public constructors,
 * the ErrorBuilder or a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order: code, domain ordinal, message, extras. Equality and hashing use only domain, code and
 * message.
 */
package es.zaltaren.sdk.error.impl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.error.Error;

/**
 * Default representation of an error.
 */
public class BaseError implements Error {
  /**
   * Android uses this to rebuild a BaseError from a Parcel through the protected Parcel
   * constructor.
   */
  public static final Creator<BaseError> CREATOR = new Creator<BaseError>() {
    @Override public BaseError createFromParcel(Parcel in) {
      return new BaseError(in);
    }

    @Override public BaseError[] newArray(int size) {
      return new BaseError[size];
    }
  };
  private int code;
  private Domain domain;
  /**
   * The empty-string and empty-Bundle defaults stay in place when the constructors receive null,
   * so the getters return a non-null value in those cases.
   */
  private String message = "";
  private Bundle extras = Bundle.EMPTY;

  public BaseError() {
  }

  public BaseError(@NonNull Domain domain,
                   int code,
                   @NonNull String message) {
    this.domain = domain;
    this.code = code;

    if (message != null) {
      this.message = message;
    }
  }

  public BaseError(@NonNull Domain domain,
                   int code,
                   @NonNull String message,
                   @NonNull Bundle extras) {
    this.domain = domain;
    this.code = code;

    if (message != null) {
      this.message = message;
    }

    if (extras != null) {
      this.extras = extras;
    }
  }

  /**
   * The builder's Bundle is copied by reference, so later withString or withParcelable calls on
   * the same builder also change this error's extras.
   */
  private BaseError(@NonNull ErrorBuilder as) {
    this.domain = as.domain;
    this.code = as.code;
    this.message = as.message;
    this.extras = as.extras;
  }

  protected BaseError(Parcel in) {
    code = in.readInt();
    int tmpDomain = in.readInt();
    // -1 stands for a null domain; any other value indexes Domain.values(), so 1 becomes LOCATION.
    domain = tmpDomain == -1 ? null : Domain.values()[tmpDomain];
    message = in.readString();
    // The class loader is needed so Parcelable values stored in the extras can be unmarshalled.
    extras = in.readBundle(BaseError.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    BaseError baseError = (BaseError) o;

    if (code != baseError.code) {
      return false;
    }
    if (domain != baseError.domain) {
      return false;
    }
    // Extras are left out, so two errors that differ only in extras are equal, which matches
    // hashCode.
    return message != null ? message.equals(baseError.message) : baseError.message == null;
  }

  @Override
  public final int getCode() {
    return code;
  }

  @NonNull public final Domain getDomain() {
    return domain;
  }

  @NonNull public final Bundle getExtras() {
    return extras;
  }

  @NonNull public final String getMessage() {
    return message;
  }

  @Override
  public int hashCode() {
    int result = domain != null ? domain.hashCode() : 0;
    result = 31 * result + code;
    result = 31 * result + (message != null ? message.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "Error{" +
        "domain=" + domain +
        ", code=" + code +
        ", description='" + message + '\'' +
        ", properties=" + extras +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(code);
    // Because the ordinal is written, reordering the Domain constants changes how parcels already
    // written are read back.
    dest.writeInt(domain == null ? -1 : domain.ordinal());
    dest.writeString(message);
    dest.writeBundle(extras);
  }

  /**
   * Builder in order to create error instances.
   */
  public static final class ErrorBuilder {
    public int code;
    public String message;
    public Domain domain;
    /**
     * Each builder starts with its own new Bundle, so extras are not shared between builders.
     */
    Bundle extras = new Bundle();

    /**
     * Add a parcelable object as a value of the extras with a key.
     *
     * @param key {@link String} with the key used to get the parcelable after the creation of the
     * error.
     * @param value {@link Parcelable} with the value of the extra.
     */
    public @NonNull ErrorBuilder withParcelable(@NonNull String key, @NonNull Parcelable value) {
      extras.putParcelable(key, value);
      return this;
    }

    public @NonNull ErrorBuilder withString(@NonNull String key, @NonNull String value) {
      extras.putString(key, value);
      return this;
    }

    public @NonNull BaseError build() {
      return new BaseError(this);
    }
  }
}
