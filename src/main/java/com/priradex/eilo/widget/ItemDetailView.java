/*
 * Fills one detail panel with a building, an indoor or outdoor point of interest, or a shared
 * location, reusing the same header, address, description and two image views for each. The
 * building, POI and shared-location setters first scroll back to the top and then overwrite the
 * fields they handle; a null argument leaves the previous content in place. Header colours are
 * chosen once from an XML attribute and can later be switched with an animated background. The
 * alternativeColors field records the current scheme so that subtitle icons added later are tinted
 * to match. Images are loaded through Picasso, with a placeholder chosen by item type or category.
 */
package com.priradex.eilo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.AnimationUtils;
import com.priradex.eilo.util.DateUtils;
import com.priradex.eilo.util.ImageGetter;
import com.priradex.eilo.util.ResourcesUtils;
import com.priradex.eilo.util.StringUtils;
import com.priradex.eilo.util.ViewUtils;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

public class ItemDetailView extends FrameLayout {

    @BindView(R.id.item_detail_header)
    View buildingDetailHeader;

    @BindView(R.id.item_detail_title)
    TextView titleTextView;
    @BindView(R.id.item_detail_subtitle)
    TextView subtitleTextView;
    @BindView(R.id.item_detail_address)
    TextView addressTextView;
    @BindView(R.id.item_detail_description)
    TextView descriptionTextView;

    @BindView(R.id.item_detail_image)
    ImageView detailImageView;
    @BindView(R.id.item_detail_thumbnail)
    ImageView thumbnailImageView;

    @BindView(R.id.item_detail_scroll)
    NestedScrollView scrollView;
    @BindView(R.id.item_detail_sponsor_tag)
    View sponsorTag;

    @BindColor(R.color.primary)
    int colorPrimary;
    @BindColor(R.color.primary_background)
    int colorPrimaryBackground;
    @BindColor(R.color.primary_text)
    int colorPrimaryText;
    @BindColor(R.color.primary_text_light)
    int colorPrimaryTextDark;
    @BindColor(R.color.secondary_text)
    int colorSecondaryText;
    @BindDimen(R.dimen.detail_image_height)
    int detailImageHeight;
    @BindDimen(R.dimen.detail_header_padding_left)
    int detailHeaderPaddingLeft;

    /**
     * Current header scheme: false uses colorPrimary with colorPrimaryTextDark text, true uses
     * colorPrimaryBackground with colorPrimaryText and colorSecondaryText. It lets
     * changeHeaderColors skip repeats and lets setPoiDate tint a newly set clock icon.
     */
    private boolean alternativeColors;

    public ItemDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_item_detail, this, true);
        // Binding has to come before the attributes are read, because initHeader and
        // setImageOffset use the bound views, colours and dimensions.
        ButterKnife.bind(this);

        // Get XML attributes (index 0: alternative colors, index 1: image offset)
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ItemDetailView, 0, 0);

        initHeader(a.getBoolean(0, false));
        // Without the attribute the offset is 1, so the header sits a full image height down and
        // gets the full left padding.
        setImageOffset(a.getDimension(1, 1));

        // The TypedArray is returned once both values are read and must not be used after this.
        a.recycle();

        // Initialize UI
        descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Applies the starting scheme directly, without the animation that changeHeaderColors uses,
     * and records it in the field.
     */
    private void initHeader(boolean alternativeColors) {
        this.alternativeColors = alternativeColors;

        if (!alternativeColors) {
            buildingDetailHeader.setBackgroundColor(this.colorPrimary);
            titleTextView.setTextColor(colorPrimaryTextDark);
            subtitleTextView.setTextColor(colorPrimaryTextDark);
        } else {
            buildingDetailHeader.setBackgroundColor(colorPrimaryBackground);
            titleTextView.setTextColor(colorPrimaryText);
            subtitleTextView.setTextColor(colorSecondaryText);
        }

        // Any left icon the subtitle already has is retinted to the chosen scheme.
        tintSubtitleDrawable(alternativeColors);
    }

    /**
     * A null building only scrolls to the top; the previous item's text and images remain.
     */
    public void setBuilding(ZaltarenBuilding building) {
        scrollToTop();

        if (building != null) {
            titleTextView.setText(building.getName());
            // Buildings show no subtitle, so both the text and any clock icon left by a POI date
            // are cleared.
            subtitleTextView.setText("");
            subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // A missing or empty address hides the row instead of leaving a blank line.
            if (building.getAddress() != null && !building.getAddress().isEmpty()) {
                addressTextView.setVisibility(VISIBLE);
                addressTextView.setText(building.getAddress());
            } else {
                addressTextView.setVisibility(GONE);
            }

            // Description
            descriptionTextView.setText("");

            // Images
            setImage(building.getPicture_url(), building.getPicture_thumb_url(), R.drawable.ic_building_36dp);
        }
    }

    /**
     * Dispatches on the runtime type. A null Poi or any other subtype matches neither branch, so
     * nothing changes, not even the scroll position.
     */
    public void setPoi(Poi poi) {
        if (poi instanceof IndoorPoi) {
            setIndoorPoi((IndoorPoi) poi);
        } else if (poi instanceof OutdoorPoi) {
            setOutdoorPoi((OutdoorPoi) poi);
        }
    }

    public void setOutdoorPoi(OutdoorPoi outdoorPoi) {
        scrollToTop();

        if (outdoorPoi != null) {
            titleTextView.setText(outdoorPoi.getName());

            setPoiDate(outdoorPoi);

            if (outdoorPoi.getAddress() != null && !outdoorPoi.getAddress().isEmpty()) {
                addressTextView.setVisibility(VISIBLE);
                // Unlike the building address, the POI address is parsed as HTML.
                addressTextView.setText(Html.fromHtml(outdoorPoi.getAddress()));
            } else {
                addressTextView.setVisibility(GONE);
            }

            // Html.fromHtml calls this ImageGetter for each img tag in the description.
            ImageGetter imageGetter = new ImageGetter(getContext(), descriptionTextView);
            descriptionTextView.setText(Html.fromHtml(outdoorPoi.getDescription(), imageGetter, null));

            // The category icon is used both while the image loads and when loading fails.
            int placeholder = ResourcesUtils.getPoiCategoryIcon(getContext(), outdoorPoi.getCategoryCode());
            String image = null;
            // Only the first image is used, for both the large image and the thumbnail. With no
            // images the URL stays null, and Picasso then makes no request and shows the
            // placeholder.
            if (outdoorPoi.getImages() != null && !outdoorPoi.getImages().isEmpty())
                image = outdoorPoi.getImages().get(0);
            setImage(image, image, placeholder);
        }
    }

    public void setIndoorPoi(IndoorPoi indoorPoi) {
        scrollToTop();

        if (indoorPoi != null) {
            titleTextView.setText(indoorPoi.getName());

            // A non-empty stands list takes the subtitle and wins over the date. isEmpty is called
            // on getStands directly, so it must return a list.
            if (!indoorPoi.getStands().isEmpty()) {
                subtitleTextView.setText(StringUtils.listToString(indoorPoi.getStands()));
                // Removes a clock icon left by an earlier POI that had a date.
                subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                setPoiDate(indoorPoi);
            }

            if (indoorPoi.getAddress() != null && !indoorPoi.getAddress().isEmpty()) {
                addressTextView.setVisibility(VISIBLE);
                addressTextView.setText(Html.fromHtml(indoorPoi.getAddress()));
            } else {
                addressTextView.setVisibility(GONE);
            }

            ImageGetter imageGetter = new ImageGetter(getContext(), descriptionTextView);
            descriptionTextView.setText(Html.fromHtml(indoorPoi.getDescription(), imageGetter, null));

            int placeholder = ResourcesUtils.getPoiCategoryIcon(getContext(), indoorPoi.getCategoryCode());
            String image = null;
            if (indoorPoi.getImages() != null && !indoorPoi.getImages().isEmpty())
                image = indoorPoi.getImages().get(0);
            setImage(image, image, placeholder);
        }
    }

    /**
     * The coordinates are only checked for null; the panel shows a fixed title and the
     * shared-location marker image.
     */
    public void setSharedLocation(LatLng sharedLocation) {
        scrollToTop();

        if (sharedLocation != null) {
            titleTextView.setText(R.string.share_location_detail_title);
            subtitleTextView.setText("");
            subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            addressTextView.setVisibility(GONE);

            // Description
            descriptionTextView.setText("");

            // Images
            setImage(null, null, R.drawable.marker_shared_location);
        }
    }

    /**
     * Does nothing when the scheme is unchanged. Otherwise the background animates to the new
     * colour while the text colours switch at once.
     */
    public void changeHeaderColors(boolean alternativeColors) {
        if (alternativeColors != this.alternativeColors) {
            if (!alternativeColors) {
                AnimationUtils.performBackgroundChangeAnimation(
                        getContext(), buildingDetailHeader, this.colorPrimary
                );
                titleTextView.setTextColor(colorPrimaryTextDark);
                subtitleTextView.setTextColor(colorPrimaryTextDark);
            } else {
                AnimationUtils.performBackgroundChangeAnimation(
                        getContext(), buildingDetailHeader, colorPrimaryBackground
                );
                titleTextView.setTextColor(colorPrimaryText);
                subtitleTextView.setTextColor(colorSecondaryText);
            }

            tintSubtitleDrawable(alternativeColors);
            // The field is updated last; tintSubtitleDrawable takes the new scheme as its argument
            // and does not read the field.
            this.alternativeColors = alternativeColors;
        }
    }

    /**
     * Scales the header's top margin and left padding by the same factor, truncated to whole
     * pixels. For example, offset 0.5 with a 240 px image height and 72 px padding gives a 120 px
     * margin and 36 px padding, and offset 0 puts the header at the top with no padding.
     */
    public void setImageOffset(float offset) {
        ViewUtils.setViewTopMargin(buildingDetailHeader, (int) (detailImageHeight * offset));
        ViewUtils.setViewLeftPadding(buildingDetailHeader, (int) (detailHeaderPaddingLeft * offset));
    }

    public void setOnHeaderClickListener(OnClickListener onClickListener) {
        // A null listener also turns clickability off, so the header stops reacting to touches.
        buildingDetailHeader.setClickable(onClickListener != null);
        buildingDetailHeader.setOnClickListener(onClickListener);
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Shows the start-to-end date text with a clock icon when a start date exists, and otherwise
     * clears both. The end date is passed to DateUtils without a check.
     */
    private void setPoiDate(Poi poi) {
        if (poi.getStartDate() != null) {
            subtitleTextView.setText(
                    DateUtils.getScheduleElementDateText(getContext(), poi.getStartDate(), poi.getEndDate())
            );
            subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_18dp, 0, 0, 0);
            // The clock drawable is new and untinted, so it is tinted with the scheme currently
            // held in the field.
            tintSubtitleDrawable(alternativeColors);
        } else {
            subtitleTextView.setText("");
            subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void tintSubtitleDrawable(boolean alternativeColors) {
        // Index 0 is the left drawable; the top, right and bottom slots are never tinted.
        Drawable firstDrawable = subtitleTextView.getCompoundDrawables()[0];
        if (firstDrawable != null) {
            // DrawableCompat.wrap can return a different object from the one it was given, so the
            // wrapped drawable is set back on the view for the tint to show. Setting it back also
            // clears the other three slots.
            Drawable wrappedDrawable = DrawableCompat.wrap(firstDrawable);
            DrawableCompat.setTint(
                    wrappedDrawable,
                    alternativeColors ? colorSecondaryText : colorPrimaryTextDark
            );
            subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
        }
    }

    /**
     * Issues two independent Picasso requests, one per image view. fit() waits until the view is
     * measured and resizes the image to its bounds, and centerCrop fills those bounds.
     */
    private void setImage(String imageUrl, String imageThumbUrl, int placeholderResId) {
        Picasso.with(getContext())
                .load(imageUrl)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .fit()
                .centerCrop()
                .into(detailImageView);

        // The thumbnail request may use its own URL; the POI setters pass the same URL for both
        // views.
        Picasso.with(getContext())
                .load(imageThumbUrl)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .fit()
                .centerCrop()
                .into(thumbnailImageView);
    }
}
