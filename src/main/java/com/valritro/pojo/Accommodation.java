/*
 * Models one accommodation record as a plain mutable bean of fifty-three private fields, each with
 * a getter and a setter that read or write the field directly, with no validation, conversion or
 * copying. Scalars use wrapper types such as Integer, Double, Boolean and String, so a value that
 * was never supplied stays null instead of becoming zero or false. Several fields are typed Object
 * and accept any value. The two list fields start as empty ArrayLists. The last three methods
 * derive toString, hashCode and equals by reflection over every instance field, so adding or
 * removing a field changes all three without further edits.
 */
package com.valritro.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Accommodation {

    /**
     * Wrapper type, so it is null until set; unboxing it into an int, for example to compare it or
     * pass it where an int is expected, throws NullPointerException when no value was supplied.
     */
    private Integer accommodationId;

    /**
     * The explicit name equals the field name, so Gson maps the same JSON key it would by default;
     * the difference is that renaming this Java field keeps the key unchanged, while renaming any
     * other field here also renames the key it reads and writes.
     */
    @SerializedName("accommodationMapUrl")
    private String accommodationMapUrl;

    /**
     * Plain String like the other URL fields, with no format check; unlike accommodationMapUrl,
     * its JSON key under Gson simply follows the field name.
     */
    private String accommodationPhotosUrl;

    private String accommodationReviewsUrl;

    private String accommodationUrl;

    /**
     * Starts as an empty ArrayList so a freshly constructed object can be iterated without a null
     * check. Gson runs the implicit no-argument constructor, so a response lacking this key keeps
     * the empty list, but an explicit JSON null replaces it with null, as does
     * setAmenityDisplayList(null).
     */
    private List<AmenityDisplayList> amenityDisplayList = new ArrayList<AmenityDisplayList>();

    /**
     * Each of the five groups has a display rating and a rating field; nothing in this class links
     * a pair or limits their range, so each of the ten values is whatever was last set,
     * independently of the others.
     */
    private Integer averageGroup1DisplayRating;

    private Integer averageGroup1Rating;

    private Integer averageGroup2DisplayRating;

    private Integer averageGroup2Rating;

    private Integer averageGroup3DisplayRating;

    private Integer averageGroup3Rating;

    private Integer averageGroup4DisplayRating;

    private Integer averageGroup4Rating;

    private Integer averageGroup5DisplayRating;

    private Integer averageGroup5Rating;

    private Integer averageUserRating;

    /**
     * Boolean wrapper with three states: true, false, and null when not supplied. Writing if
     * (acc.getCurrentUserBeenHere()) throws NullPointerException for null, while
     * Boolean.TRUE.equals(acc.getCurrentUserBeenHere()) treats null as false.
     */
    private Boolean currentUserBeenHere;

    private Integer currentUserFamilyRating;

    private Boolean currentUserThereNow;

    private Boolean currentUserWantToGo;

    private String destinationName;

    /**
     * Typed Object, so it takes any value. When Gson fills an Object field it picks the Java type
     * from the JSON token: a string becomes String, any number becomes Double, an object a Map and
     * an array a List. A JSON 3 therefore arrives as Double 3.0, and casting it to Integer throws
     * ClassCastException; test with instanceof first.
     */
    private Object distance;

    /**
     * Also Object and independent of distance: setting one never updates the other, so the two can
     * disagree or one can be null while the other is set.
     */
    private Object distanceString;

    /**
     * Same loose typing as distance; a caller expecting text should test for String rather than
     * cast, since the setter passes null and non-string values through unchanged.
     */
    private Object email;

    private Object externalRatesUrl;

    private String generalDescription;

    /**
     * Stored independently of hotelMinRateRounded; nothing here requires the minimum not to exceed
     * the maximum, so code using both as a range should handle a reversed pair or one that is half
     * null.
     */
    private Integer hotelMaxRateRounded;

    private Integer hotelMinRateRounded;

    /**
     * Holds any object; under Gson a nested JSON object lands here as a Map keyed by its member
     * names rather than as a typed class, so its contents are read by key.
     */
    private Object hotelWrapper;

    /**
     * Same empty-list start and the same rule as amenityDisplayList: an absent key keeps it empty,
     * while an explicit JSON null or setLatestVisitors(null) makes it null.
     */
    private List<LatestVisitor> latestVisitors = new ArrayList<LatestVisitor>();

    /**
     * Double wrapper, null when absent; no range check, so values outside -90 to 90 are stored as
     * given, and the same holds for longitude outside -180 to 180.
     */
    private Double latitude;

    private Double longitude;

    private String name;

    private Integer nearbyAttractionsCount;

    /**
     * photoAlbumId and photoId are separate Integers; nothing here checks that the photo belongs
     * to the album.
     */
    private Integer photoAlbumId;

    private Object photoCreditLinkUrl;

    private Object photoCreditUserName;

    private Integer photoId;

    private Object photoProviderId;

    private String photoThumbnailUrl;

    /**
     * photoUrl and photoThumbnailUrl are independent strings; setting one does not fill the other.
     */
    private String photoUrl;

    /**
     * Typed Object like distance, so under Gson the same per-token typing applies: a JSON string
     * arrives as String, a number as Double.
     */
    private Object searchErrorMessage;

    private String shortUrl;

    /**
     * Integer, so under Gson a fractional JSON number such as 4.5 fails parsing with a
     * JsonSyntaxException instead of being rounded; whole numbers and null load normally.
     */
    private Integer starRating;

    private String streetAddress;

    private String telephone;

    private Integer userReviewsCount;

    /**
     * usersBeenHereCount and usersBeenHereText are set independently, so the text is not derived
     * from the count and can disagree with it; likewise no count here is compared with the size of
     * latestVisitors.
     */
    private Integer usersBeenHereCount;

    private String usersBeenHereText;

    private Integer usersThereNowCount;

    private Integer usersWantingToGoCount;

    /**
     * Object like email; holds a String, Double, Map, List or null depending on what was assigned
     * or parsed.
     */
    private Object websiteUrl;

    /**
     * 
     * @return
     *     The accommodationId
     */
    public Integer getAccommodationId() {
        // Returns the field as stored, possibly null; no getter in this class substitutes a
        // default.
        return accommodationId;
    }

    /**
     * 
     * @param accommodationId
     *     The accommodationId
     */
    public void setAccommodationId(Integer accommodationId) {
        // Assigns without validation; null is accepted and clears the value, which equals and
        // hashCode then treat as a null field.
        this.accommodationId = accommodationId;
    }

    /**
     * 
     * @return
     *     The accommodationMapUrl
     */
    public String getAccommodationMapUrl() {
        return accommodationMapUrl;
    }

    /**
     * 
     * @param accommodationMapUrl
     *     The accommodationMapUrl
     */
    public void setAccommodationMapUrl(String accommodationMapUrl) {
        this.accommodationMapUrl = accommodationMapUrl;
    }

    /**
     * 
     * @return
     *     The accommodationPhotosUrl
     */
    public String getAccommodationPhotosUrl() {
        return accommodationPhotosUrl;
    }

    /**
     * 
     * @param accommodationPhotosUrl
     *     The accommodationPhotosUrl
     */
    public void setAccommodationPhotosUrl(String accommodationPhotosUrl) {
        this.accommodationPhotosUrl = accommodationPhotosUrl;
    }

    /**
     * 
     * @return
     *     The accommodationReviewsUrl
     */
    public String getAccommodationReviewsUrl() {
        return accommodationReviewsUrl;
    }

    /**
     * 
     * @param accommodationReviewsUrl
     *     The accommodationReviewsUrl
     */
    public void setAccommodationReviewsUrl(String accommodationReviewsUrl) {
        this.accommodationReviewsUrl = accommodationReviewsUrl;
    }

    /**
     * 
     * @return
     *     The accommodationUrl
     */
    public String getAccommodationUrl() {
        return accommodationUrl;
    }

    /**
     * 
     * @param accommodationUrl
     *     The accommodationUrl
     */
    public void setAccommodationUrl(String accommodationUrl) {
        this.accommodationUrl = accommodationUrl;
    }

    /**
     * 
     * @return
     *     The amenityDisplayList
     */
    public List<AmenityDisplayList> getAmenityDisplayList() {
        // Returns the live list, not a copy: adding or removing elements through this reference
        // changes this object's state, and with it the results of hashCode and equals.
        return amenityDisplayList;
    }

    /**
     * 
     * @param amenityDisplayList
     *     The amenityDisplayList
     */
    public void setAmenityDisplayList(List<AmenityDisplayList> amenityDisplayList) {
        // Keeps the caller's list reference itself, so later changes the caller makes to that list
        // show up here; passing null replaces the empty default, after which the getter returns
        // null.
        this.amenityDisplayList = amenityDisplayList;
    }

    /**
     * 
     * @return
     *     The averageGroup1DisplayRating
     */
    public Integer getAverageGroup1DisplayRating() {
        return averageGroup1DisplayRating;
    }

    /**
     * 
     * @param averageGroup1DisplayRating
     *     The averageGroup1DisplayRating
     */
    public void setAverageGroup1DisplayRating(Integer averageGroup1DisplayRating) {
        this.averageGroup1DisplayRating = averageGroup1DisplayRating;
    }

    /**
     * 
     * @return
     *     The averageGroup1Rating
     */
    public Integer getAverageGroup1Rating() {
        return averageGroup1Rating;
    }

    /**
     * 
     * @param averageGroup1Rating
     *     The averageGroup1Rating
     */
    public void setAverageGroup1Rating(Integer averageGroup1Rating) {
        this.averageGroup1Rating = averageGroup1Rating;
    }

    /**
     * 
     * @return
     *     The averageGroup2DisplayRating
     */
    public Integer getAverageGroup2DisplayRating() {
        return averageGroup2DisplayRating;
    }

    /**
     * 
     * @param averageGroup2DisplayRating
     *     The averageGroup2DisplayRating
     */
    public void setAverageGroup2DisplayRating(Integer averageGroup2DisplayRating) {
        this.averageGroup2DisplayRating = averageGroup2DisplayRating;
    }

    /**
     * 
     * @return
     *     The averageGroup2Rating
     */
    public Integer getAverageGroup2Rating() {
        return averageGroup2Rating;
    }

    /**
     * 
     * @param averageGroup2Rating
     *     The averageGroup2Rating
     */
    public void setAverageGroup2Rating(Integer averageGroup2Rating) {
        this.averageGroup2Rating = averageGroup2Rating;
    }

    /**
     * 
     * @return
     *     The averageGroup3DisplayRating
     */
    public Integer getAverageGroup3DisplayRating() {
        return averageGroup3DisplayRating;
    }

    /**
     * 
     * @param averageGroup3DisplayRating
     *     The averageGroup3DisplayRating
     */
    public void setAverageGroup3DisplayRating(Integer averageGroup3DisplayRating) {
        this.averageGroup3DisplayRating = averageGroup3DisplayRating;
    }

    /**
     * 
     * @return
     *     The averageGroup3Rating
     */
    public Integer getAverageGroup3Rating() {
        return averageGroup3Rating;
    }

    /**
     * 
     * @param averageGroup3Rating
     *     The averageGroup3Rating
     */
    public void setAverageGroup3Rating(Integer averageGroup3Rating) {
        this.averageGroup3Rating = averageGroup3Rating;
    }

    /**
     * 
     * @return
     *     The averageGroup4DisplayRating
     */
    public Integer getAverageGroup4DisplayRating() {
        return averageGroup4DisplayRating;
    }

    /**
     * 
     * @param averageGroup4DisplayRating
     *     The averageGroup4DisplayRating
     */
    public void setAverageGroup4DisplayRating(Integer averageGroup4DisplayRating) {
        this.averageGroup4DisplayRating = averageGroup4DisplayRating;
    }

    /**
     * 
     * @return
     *     The averageGroup4Rating
     */
    public Integer getAverageGroup4Rating() {
        return averageGroup4Rating;
    }

    /**
     * 
     * @param averageGroup4Rating
     *     The averageGroup4Rating
     */
    public void setAverageGroup4Rating(Integer averageGroup4Rating) {
        this.averageGroup4Rating = averageGroup4Rating;
    }

    /**
     * 
     * @return
     *     The averageGroup5DisplayRating
     */
    public Integer getAverageGroup5DisplayRating() {
        return averageGroup5DisplayRating;
    }

    /**
     * 
     * @param averageGroup5DisplayRating
     *     The averageGroup5DisplayRating
     */
    public void setAverageGroup5DisplayRating(Integer averageGroup5DisplayRating) {
        this.averageGroup5DisplayRating = averageGroup5DisplayRating;
    }

    /**
     * 
     * @return
     *     The averageGroup5Rating
     */
    public Integer getAverageGroup5Rating() {
        return averageGroup5Rating;
    }

    /**
     * 
     * @param averageGroup5Rating
     *     The averageGroup5Rating
     */
    public void setAverageGroup5Rating(Integer averageGroup5Rating) {
        this.averageGroup5Rating = averageGroup5Rating;
    }

    /**
     * 
     * @return
     *     The averageUserRating
     */
    public Integer getAverageUserRating() {
        return averageUserRating;
    }

    /**
     * 
     * @param averageUserRating
     *     The averageUserRating
     */
    public void setAverageUserRating(Integer averageUserRating) {
        this.averageUserRating = averageUserRating;
    }

    /**
     * 
     * @return
     *     The currentUserBeenHere
     */
    public Boolean getCurrentUserBeenHere() {
        // Returns the Boolean object; auto-unboxing the result when it is null throws
        // NullPointerException.
        return currentUserBeenHere;
    }

    /**
     * 
     * @param currentUserBeenHere
     *     The currentUserBeenHere
     */
    public void setCurrentUserBeenHere(Boolean currentUserBeenHere) {
        this.currentUserBeenHere = currentUserBeenHere;
    }

    /**
     * 
     * @return
     *     The currentUserFamilyRating
     */
    public Integer getCurrentUserFamilyRating() {
        return currentUserFamilyRating;
    }

    /**
     * 
     * @param currentUserFamilyRating
     *     The currentUserFamilyRating
     */
    public void setCurrentUserFamilyRating(Integer currentUserFamilyRating) {
        this.currentUserFamilyRating = currentUserFamilyRating;
    }

    /**
     * 
     * @return
     *     The currentUserThereNow
     */
    public Boolean getCurrentUserThereNow() {
        return currentUserThereNow;
    }

    /**
     * 
     * @param currentUserThereNow
     *     The currentUserThereNow
     */
    public void setCurrentUserThereNow(Boolean currentUserThereNow) {
        this.currentUserThereNow = currentUserThereNow;
    }

    /**
     * 
     * @return
     *     The currentUserWantToGo
     */
    public Boolean getCurrentUserWantToGo() {
        return currentUserWantToGo;
    }

    /**
     * 
     * @param currentUserWantToGo
     *     The currentUserWantToGo
     */
    public void setCurrentUserWantToGo(Boolean currentUserWantToGo) {
        this.currentUserWantToGo = currentUserWantToGo;
    }

    /**
     * 
     * @return
     *     The destinationName
     */
    public String getDestinationName() {
        return destinationName;
    }

    /**
     * 
     * @param destinationName
     *     The destinationName
     */
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * 
     * @return
     *     The distance
     */
    public Object getDistance() {
        // Hands back whatever object was stored, so the declared type gives callers no guarantee;
        // a Double, String, Map or null are all possible.
        return distance;
    }

    /**
     * 
     * @param distance
     *     The distance
     */
    public void setDistance(Object distance) {
        // Accepts any object without conversion, so setDistance(5) stores an Integer while a
        // Gson-filled instance holds Double 5.0, and two otherwise identical instances are then
        // unequal under equals.
        this.distance = distance;
    }

    /**
     * 
     * @return
     *     The distanceString
     */
    public Object getDistanceString() {
        return distanceString;
    }

    /**
     * 
     * @param distanceString
     *     The distanceString
     */
    public void setDistanceString(Object distanceString) {
        this.distanceString = distanceString;
    }

    /**
     * 
     * @return
     *     The email
     */
    public Object getEmail() {
        return email;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(Object email) {
        this.email = email;
    }

    /**
     * 
     * @return
     *     The externalRatesUrl
     */
    public Object getExternalRatesUrl() {
        return externalRatesUrl;
    }

    /**
     * 
     * @param externalRatesUrl
     *     The externalRatesUrl
     */
    public void setExternalRatesUrl(Object externalRatesUrl) {
        this.externalRatesUrl = externalRatesUrl;
    }

    /**
     * 
     * @return
     *     The generalDescription
     */
    public String getGeneralDescription() {
        return generalDescription;
    }

    /**
     * 
     * @param generalDescription
     *     The generalDescription
     */
    public void setGeneralDescription(String generalDescription) {
        this.generalDescription = generalDescription;
    }

    /**
     * 
     * @return
     *     The hotelMaxRateRounded
     */
    public Integer getHotelMaxRateRounded() {
        return hotelMaxRateRounded;
    }

    /**
     * 
     * @param hotelMaxRateRounded
     *     The hotelMaxRateRounded
     */
    public void setHotelMaxRateRounded(Integer hotelMaxRateRounded) {
        // Does not compare the new maximum against hotelMinRateRounded; setting 80 here while the
        // minimum is 120 is stored as is.
        this.hotelMaxRateRounded = hotelMaxRateRounded;
    }

    /**
     * 
     * @return
     *     The hotelMinRateRounded
     */
    public Integer getHotelMinRateRounded() {
        return hotelMinRateRounded;
    }

    /**
     * 
     * @param hotelMinRateRounded
     *     The hotelMinRateRounded
     */
    public void setHotelMinRateRounded(Integer hotelMinRateRounded) {
        this.hotelMinRateRounded = hotelMinRateRounded;
    }

    /**
     * 
     * @return
     *     The hotelWrapper
     */
    public Object getHotelWrapper() {
        return hotelWrapper;
    }

    /**
     * 
     * @param hotelWrapper
     *     The hotelWrapper
     */
    public void setHotelWrapper(Object hotelWrapper) {
        this.hotelWrapper = hotelWrapper;
    }

    /**
     * 
     * @return
     *     The latestVisitors
     */
    public List<LatestVisitor> getLatestVisitors() {
        // Live reference, as with getAmenityDisplayList; elements keep the order the list holds,
        // since nothing here sorts them.
        return latestVisitors;
    }

    /**
     * 
     * @param latestVisitors
     *     The latestVisitors
     */
    public void setLatestVisitors(List<LatestVisitor> latestVisitors) {
        // Stores the caller's list itself; null replaces the empty default.
        this.latestVisitors = latestVisitors;
    }

    /**
     * 
     * @return
     *     The latitude
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * 
     * @param latitude
     *     The latitude
     */
    public void setLatitude(Double latitude) {
        // No range check: setLatitude(200.0) is stored unchanged.
        this.latitude = latitude;
    }

    /**
     * 
     * @return
     *     The longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * 
     * @param longitude
     *     The longitude
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The nearbyAttractionsCount
     */
    public Integer getNearbyAttractionsCount() {
        return nearbyAttractionsCount;
    }

    /**
     * 
     * @param nearbyAttractionsCount
     *     The nearbyAttractionsCount
     */
    public void setNearbyAttractionsCount(Integer nearbyAttractionsCount) {
        this.nearbyAttractionsCount = nearbyAttractionsCount;
    }

    /**
     * 
     * @return
     *     The photoAlbumId
     */
    public Integer getPhotoAlbumId() {
        return photoAlbumId;
    }

    /**
     * 
     * @param photoAlbumId
     *     The photoAlbumId
     */
    public void setPhotoAlbumId(Integer photoAlbumId) {
        this.photoAlbumId = photoAlbumId;
    }

    /**
     * 
     * @return
     *     The photoCreditLinkUrl
     */
    public Object getPhotoCreditLinkUrl() {
        return photoCreditLinkUrl;
    }

    /**
     * 
     * @param photoCreditLinkUrl
     *     The photoCreditLinkUrl
     */
    public void setPhotoCreditLinkUrl(Object photoCreditLinkUrl) {
        this.photoCreditLinkUrl = photoCreditLinkUrl;
    }

    /**
     * 
     * @return
     *     The photoCreditUserName
     */
    public Object getPhotoCreditUserName() {
        return photoCreditUserName;
    }

    /**
     * 
     * @param photoCreditUserName
     *     The photoCreditUserName
     */
    public void setPhotoCreditUserName(Object photoCreditUserName) {
        this.photoCreditUserName = photoCreditUserName;
    }

    /**
     * 
     * @return
     *     The photoId
     */
    public Integer getPhotoId() {
        return photoId;
    }

    /**
     * 
     * @param photoId
     *     The photoId
     */
    public void setPhotoId(Integer photoId) {
        this.photoId = photoId;
    }

    /**
     * 
     * @return
     *     The photoProviderId
     */
    public Object getPhotoProviderId() {
        return photoProviderId;
    }

    /**
     * 
     * @param photoProviderId
     *     The photoProviderId
     */
    public void setPhotoProviderId(Object photoProviderId) {
        this.photoProviderId = photoProviderId;
    }

    /**
     * 
     * @return
     *     The photoThumbnailUrl
     */
    public String getPhotoThumbnailUrl() {
        return photoThumbnailUrl;
    }

    /**
     * 
     * @param photoThumbnailUrl
     *     The photoThumbnailUrl
     */
    public void setPhotoThumbnailUrl(String photoThumbnailUrl) {
        this.photoThumbnailUrl = photoThumbnailUrl;
    }

    /**
     * 
     * @return
     *     The photoUrl
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * 
     * @param photoUrl
     *     The photoUrl
     */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * 
     * @return
     *     The searchErrorMessage
     */
    public Object getSearchErrorMessage() {
        return searchErrorMessage;
    }

    /**
     * 
     * @param searchErrorMessage
     *     The searchErrorMessage
     */
    public void setSearchErrorMessage(Object searchErrorMessage) {
        this.searchErrorMessage = searchErrorMessage;
    }

    /**
     * 
     * @return
     *     The shortUrl
     */
    public String getShortUrl() {
        return shortUrl;
    }

    /**
     * 
     * @param shortUrl
     *     The shortUrl
     */
    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    /**
     * 
     * @return
     *     The starRating
     */
    public Integer getStarRating() {
        return starRating;
    }

    /**
     * 
     * @param starRating
     *     The starRating
     */
    public void setStarRating(Integer starRating) {
        this.starRating = starRating;
    }

    /**
     * 
     * @return
     *     The streetAddress
     */
    public String getStreetAddress() {
        return streetAddress;
    }

    /**
     * 
     * @param streetAddress
     *     The streetAddress
     */
    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    /**
     * 
     * @return
     *     The telephone
     */
    public String getTelephone() {
        return telephone;
    }

    /**
     * 
     * @param telephone
     *     The telephone
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * 
     * @return
     *     The userReviewsCount
     */
    public Integer getUserReviewsCount() {
        return userReviewsCount;
    }

    /**
     * 
     * @param userReviewsCount
     *     The userReviewsCount
     */
    public void setUserReviewsCount(Integer userReviewsCount) {
        this.userReviewsCount = userReviewsCount;
    }

    /**
     * 
     * @return
     *     The usersBeenHereCount
     */
    public Integer getUsersBeenHereCount() {
        return usersBeenHereCount;
    }

    /**
     * 
     * @param usersBeenHereCount
     *     The usersBeenHereCount
     */
    public void setUsersBeenHereCount(Integer usersBeenHereCount) {
        this.usersBeenHereCount = usersBeenHereCount;
    }

    /**
     * 
     * @return
     *     The usersBeenHereText
     */
    public String getUsersBeenHereText() {
        return usersBeenHereText;
    }

    /**
     * 
     * @param usersBeenHereText
     *     The usersBeenHereText
     */
    public void setUsersBeenHereText(String usersBeenHereText) {
        this.usersBeenHereText = usersBeenHereText;
    }

    /**
     * 
     * @return
     *     The usersThereNowCount
     */
    public Integer getUsersThereNowCount() {
        return usersThereNowCount;
    }

    /**
     * 
     * @param usersThereNowCount
     *     The usersThereNowCount
     */
    public void setUsersThereNowCount(Integer usersThereNowCount) {
        this.usersThereNowCount = usersThereNowCount;
    }

    /**
     * 
     * @return
     *     The usersWantingToGoCount
     */
    public Integer getUsersWantingToGoCount() {
        return usersWantingToGoCount;
    }

    /**
     * 
     * @param usersWantingToGoCount
     *     The usersWantingToGoCount
     */
    public void setUsersWantingToGoCount(Integer usersWantingToGoCount) {
        this.usersWantingToGoCount = usersWantingToGoCount;
    }

    /**
     * 
     * @return
     *     The websiteUrl
     */
    public Object getWebsiteUrl() {
        return websiteUrl;
    }

    /**
     * 
     * @param websiteUrl
     *     The websiteUrl
     */
    public void setWebsiteUrl(Object websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    /**
     * Builds text from every field by reflection in the default ToStringBuilder style: class name,
     * identity hash code, then a bracketed list of name=value pairs. Nested lists print through
     * their elements' own toString, so an accommodation with many visitors or amenities gives long
     * output.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Combines every non-static, non-transient field by reflection, so the hash changes whenever a
     * setter or list mutation changes state. An instance added to a HashSet with name "A" and then
     * given setName("B") is no longer found by contains, and the same holds for a HashMap key.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Compares field by field by reflection using each field's own equals, so the two list fields
     * depend on how the list element classes define equals. Returns false for null and for an
     * object whose class is unrelated to this one.
     */
    @Override
    public boolean equals(Object other) {
        // Two freshly constructed instances are equal: every scalar field is null in both, and
        // both lists are empty ArrayLists, which compare equal.
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
