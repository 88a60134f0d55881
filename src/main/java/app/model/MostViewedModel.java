/*
 * Carries one entry as public String fields plus one long, position, filled through setters and
 * read mostly from the public fields. No setter converts, checks or trims its input, so each field
 * holds exactly the last value passed, null included. Most setter parameter names are snake_case
 * and match the labels toString prints, so a printed line can be traced back field by field. Being
 * a MediaItem, an instance can sit in HomeResponse.mixed.
 */
package app.model;

public class MostViewedModel extends MediaItem {

    /**
     * id and url are the first values toString prints. Like every field here except position, they
     * are Strings that start as null.
     */
    public String id;
    public String url;
    /**
     * img, appImg, imgWide and atvThumbnail are separate image slots. Only img has a getter,
     * getImg, and the others are read from their public fields.
     */
    public String img;
    public String appImg;
    public String imgWide;
    /**
     * title, titleEn and titleAr are independent. Setting one never fills the others, so a reader
     * must choose which to show and handle nulls.
     */
    public String title;
    public String titleEn;
    public String titleAr;
    public String recorderDate;
    public String metaKeywords;
    /**
     * firstStart, startTime, stopTime and duration are stored as text with no format rule. Any
     * time arithmetic must parse them first and cope with null.
     */
    public String firstStart;
    public String startTime;
    public String stopTime;
    public String duration;
    /**
     * islocked, isPage and isReady keep these exact spellings as toString labels instead of
     * snake_case, for example isPage='1' rather than is_page.
     */
    public String islocked;
    public String isPage;
    public String isReady;
    public String tags;
    /**
     * bitrates and smil are kept as opaque text. Nothing in this class parses them.
     */
    public String bitrates;
    public String smil;
    public String youtubeLink;
    /**
     * youtubeViews, wowzaViews and todayViews are counts stored as text. Nothing here checks that
     * they are numeric, so Long.parseLong on one can throw NumberFormatException.
     */
    public String youtubeViews;
    public String wowzaViews;
    public String todayViews;
    /**
     * descriptionEn and descriptionAr are set by separate setters and never copied into each
     * other.
     */
    public String descriptionEn;
    public String descriptionAr;
    /**
     * publish has both a setter and a getter, getPublish. publishTime is a separate String with no
     * getter.
     */
    public String publish;
    public String publishTime;
    public String categoryId;
    public String channelId;
    public String smartTv;
    /**
     * featured is a String here, while HomeResponse.featured is a boolean, so moving a value
     * between them needs an explicit conversion.
     */
    public String featured;
    public String premium;
    public String vip;
    /**
     * parentalControl is the only field in this class with no setter. It can be written only
     * through the public field, and toString still prints it as parental_control.
     */
    public String parentalControl;
    public String vod;
    public String catchup;
    public String edited;
    /**
     * order is text, so sorting by it compares characters: '10' sorts before '9' under
     * String.compareTo.
     */
    public String order;
    public String schedule;
    public String eschedule;
    /**
     * A field named protected would not compile, because protected is a Java keyword. toString
     * keeps the label protected1.
     */
    public String protected1;
    public String deleted;
    /**
     * createTime and updateTime are text with no format rule. Their setters take the snake_case
     * names create_time and update_time, which are also the printed labels.
     */
    public String createTime;
    public String updateTime;
    public String userId;
    /**
     * geoStatus, geoCountries and geoZone are stored as given. A list of countries stays one
     * String and is never split here.
     */
    public String geoStatus;
    public String geoCountries;
    public String geoZone;
    public String autoplay;
    public String externalUrl;
    /**
     * authorId, createdBy, reporterId and userId are separate String ids. No method here relates
     * one to another.
     */
    public String authorId;
    public String createdBy;
    public String reporterId;
    public String shubId;
    public String genreId;
    public String groupTags;
    /**
     * fromFeatured, toFeatured and featuredSchedule are plain text, and no check ties them to
     * featured.
     */
    public String fromFeatured;
    public String toFeatured;
    public String featuredSchedule;
    public String subtitles;
    public String api;
    public String language;
    public String productionYear;
    public String mobileApp;
    public String mangoUserId;
    public String externalPlayback;
    /**
     * catId, catEn and catAr sit beside categoryId. The two id fields have separate setters and
     * are never synced.
     */
    public String catId;
    public String catEn;
    public String catAr;
    /**
     * parentId and parentTitle are set separately, and nothing keeps the title in step with the
     * id.
     */
    public String parentId;
    public String parentTitle;
    public String atvThumbnail;
    /**
     * position is the only numeric field and the only one with a non-null default, 0. toString
     * prints it without quotes, for example position=0.
     */
    public long position = 0;

    /**
     * Each of the twelve bcmSeason fields has its own setter and appears in toString under a
     * bcm_season_ label.
     */
    public String bcmSeasonId;
    public String bcmSeasonShowId;
    public String bcmSeasonTitleAr;
    public String bcmSeasonTitleEn;
    public String bcmSeasonDescriptionAr;
    public String bcmSeasonDescriptionEn;
    public String bcmSeasonParentId;
    public String bcmSeasonCover;
    public String bcmSeasonThumbnail;
    public String bcmSeasonIcon;
    public String bcmSeasonIconCat;
    public String bcmSeasonBg;
    /**
     * episodesNumber is a count kept as text. It is printed as episodes_number.
     */
    public String episodesNumber;

    // Extra values that are stored but not included in toString()
    public String extraFirst;
    public String extraSecond;
    public String extraThird;
    public String extraFourth;
    public String extraFifth;
    public String extraSixth;
    public String extraSeventh;

    /**
     * Sets nothing, so a new instance has every String null and position 0 until setters or field
     * writes fill it.
     */
    public MostViewedModel() {

    }

    /**
     * Every setter below assigns its argument as is: no trim and no null check. A second call
     * overwrites the first, so setCreateTime(null) clears the value.
     */
    public void setCreateTime(String create_time) {
        this.createTime = create_time;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setCreatedBy(String created_by) {
        this.createdBy = created_by;
    }

    /**
     * Writes only title. titleEn and titleAr need their own setter calls.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setTitleAr(String title_ar) {
        this.titleAr = title_ar;
    }

    public void setDescriptionAr(String description_ar) {
        this.descriptionAr = description_ar;
    }

    public void setTitleEn(String title_en) {
        this.titleEn = title_en;
    }

    public void setDescriptionEn(String description_en) {
        this.descriptionEn = description_en;
    }

    public void setToFeatured(String to_featured) {
        this.toFeatured = to_featured;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTodayViews(String today_views) {
        this.todayViews = today_views;
    }

    public void setEdited(String edited) {
        this.edited = edited;
    }

    public void setUpdateTime(String update_time) {
        this.updateTime = update_time;
    }

    public void setEpisodesNumber(String episodesNumber) {
        this.episodesNumber = episodesNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEschedule(String eschedule) {
        this.eschedule = eschedule;
    }

    public void setUserId(String user_id) {
        this.userId = user_id;
    }

    public void setExternalPlayback(String external_playback) {
        this.externalPlayback = external_playback;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExternalUrl(String external_url) {
        this.externalUrl = external_url;
    }

    public void setVod(String vod) {
        this.vod = vod;
    }

    /**
     * Takes a String, so a value such as "true" or "1" stays text. Nothing here turns it into a
     * boolean.
     */
    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public void setWowzaViews(String wowza_views) {
        this.wowzaViews = wowza_views;
    }

    public void setFeaturedSchedule(String featured_schedule) {
        this.featuredSchedule = featured_schedule;
    }

    public void setYoutubeLink(String youtube_link) {
        this.youtubeLink = youtube_link;
    }

    public void setFirstStart(String first_start) {
        this.firstStart = first_start;
    }

    public void setYoutubeViews(String youtube_views) {
        this.youtubeViews = youtube_views;
    }

    public void setFromFeatured(String from_featured) {
        this.fromFeatured = from_featured;
    }

    public void setGenreId(String genre_id) {
        this.genreId = genre_id;
    }

    public void setGeoCountries(String geo_countries) {
        this.geoCountries = geo_countries;
    }

    public void setGeoStatus(String geo_status) {
        this.geoStatus = geo_status;
    }

    public void setGeoZone(String geo_zone) {
        this.geoZone = geo_zone;
    }

    public void setGroupTags(String group_tags) {
        this.groupTags = group_tags;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getImg returns whatever the last setImg call or direct field write stored.
     */
    public void setImg(String img) {
        this.img = img;
    }

    public void setImgWide(String img_wide) {
        this.imgWide = img_wide;
    }

    public void setIsPage(String isPage) {
        this.isPage = isPage;
    }

    public void setIsReady(String isReady) {
        this.isReady = isReady;
    }

    public void setIslocked(String islocked) {
        this.islocked = islocked;
    }

    public String getImg() {
        return img;
    }

    /**
     * The only setter taking a long. It applies no lower or upper bound, so negatives are kept as
     * given.
     */
    public void setPosition(long position) {
        this.position = position;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the raw publish text, or null when it was never set.
     */
    public String getPublish() {
        return publish;
    }

    public void setAppImg(String app_img) {
        this.appImg = app_img;
    }

    public void setMangoUserId(String mango_user_id) {
        this.mangoUserId = mango_user_id;
    }

    public void setAtvThumbnail(String atv_thumbnail) {
        this.atvThumbnail = atv_thumbnail;
    }

    public void setMetaKeywords(String meta_keywords) {
        this.metaKeywords = meta_keywords;
    }

    /**
     * Each of the seven extra setters takes a parameter named extra and writes only its own slot.
     * Setting extraSecond leaves extraFirst untouched.
     */
    public void setExtraSecond(String extra) {
        this.extraSecond = extra;
    }

    public void setMobileApp(String mobile_app) {
        this.mobileApp = mobile_app;
    }

    public void setAuthorId(String author_id) {
        this.authorId = author_id;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setAutoplay(String autoplay) {
        this.autoplay = autoplay;
    }

    public void setParentId(String parent_id) {
        this.parentId = parent_id;
    }

    public void setBcmSeasonBg(String bcm_season_bg) {
        this.bcmSeasonBg = bcm_season_bg;
    }

    public void setExtraSeventh(String extra) {
        this.extraSeventh = extra;
    }

    public void setBcmSeasonCover(String bcm_season_cover) {
        this.bcmSeasonCover = bcm_season_cover;
    }

    public void setParentTitle(String parent_title) {
        this.parentTitle = parent_title;
    }

    public void setBcmSeasonDescriptionAr(String bcm_season_description_ar) {
        this.bcmSeasonDescriptionAr = bcm_season_description_ar;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setBcmSeasonDescriptionEn(String bcm_season_description_en) {
        this.bcmSeasonDescriptionEn = bcm_season_description_en;
    }

    public void setBcmSeasonIcon(String bcm_season_icon) {
        this.bcmSeasonIcon = bcm_season_icon;
    }

    public void setBcmSeasonIconCat(String bcm_season_icon_cat) {
        this.bcmSeasonIconCat = bcm_season_icon_cat;
    }

    public void setBcmSeasonId(String bcm_season_id) {
        this.bcmSeasonId = bcm_season_id;
    }

    public void setBcmSeasonParentId(String bcm_season_parent_id) {
        this.bcmSeasonParentId = bcm_season_parent_id;
    }

    public void setBcmSeasonShowId(String bcm_season_show_id) {
        this.bcmSeasonShowId = bcm_season_show_id;
    }

    public void setBcmSeasonThumbnail(String bcm_season_thumbnail) {
        this.bcmSeasonThumbnail = bcm_season_thumbnail;
    }

    public void setBcmSeasonTitleAr(String bcm_season_title_ar) {
        this.bcmSeasonTitleAr = bcm_season_title_ar;
    }

    public void setBcmSeasonTitleEn(String bcm_season_title_en) {
        this.bcmSeasonTitleEn = bcm_season_title_en;
    }

    public void setProductionYear(String production_year) {
        this.productionYear = production_year;
    }

    /**
     * Besides the public field, this setter is the only way to set protected1.
     */
    public void setProtected1(String protected1) {
        this.protected1 = protected1;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public void setPublishTime(String publish_time) {
        this.publishTime = publish_time;
    }

    public void setExtraFifth(String extra) {
        this.extraFifth = extra;
    }

    public void setRecorderDate(String recorder_date) {
        this.recorderDate = recorder_date;
    }

    public void setReporterId(String reporter_id) {
        this.reporterId = reporter_id;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }


    public void setExtraSixth(String extra) {
        this.extraSixth = extra;
    }

    public void setBitrates(String bitrates) {
        this.bitrates = bitrates;
    }

    public void setExtraFourth(String extra) {
        this.extraFourth = extra;
    }

    public void setCatAr(String cat_ar) {
        this.catAr = cat_ar;
    }

    public void setShubId(String shub_id) {
        this.shubId = shub_id;
    }

    public void setCatEn(String cat_en) {
        this.catEn = cat_en;
    }

    /**
     * Fills smartTv, which toString prints under the label smartTV with a capital V.
     */
    public void setSmartTv(String smartTv) {
        this.smartTv = smartTv;
    }

    public void setCatId(String cat_id) {
        this.catId = cat_id;
    }

    public void setSmil(String smil) {
        this.smil = smil;
    }

    public void setExtraThird(String extra) {
        this.extraThird = extra;
    }

    public void setExtraFirst(String extra) {
        this.extraFirst = extra;
    }

    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    public void setStartTime(String start_time) {
        this.startTime = start_time;
    }

    public void setCategoryId(String category_id) {
        this.categoryId = category_id;
    }

    public void setStopTime(String stop_time) {
        this.stopTime = stop_time;
    }

    public void setChannelId(String channel_id) {
        this.channelId = channel_id;
    }

    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
    }

    /**
     * Concatenates every field except the seven extras into one line, and a null String prints as
     * 'null' inside its quotes. With only id set to 7, the output begins MostViewedModel{id='7',
     * url='null', img='null' and still includes position=0.
     */
    @Override
    public String toString() {
        return "MostViewedModel{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", img='" + img + '\'' +
                ", app_img='" + appImg + '\'' +
                ", img_wide='" + imgWide + '\'' +
                ", title='" + title + '\'' +
                ", title_en='" + titleEn + '\'' +
                ", title_ar='" + titleAr + '\'' +
                ", recorder_date='" + recorderDate + '\'' +
                ", meta_keywords='" + metaKeywords + '\'' +
                ", first_start='" + firstStart + '\'' +
                ", start_time='" + startTime + '\'' +
                ", stop_time='" + stopTime + '\'' +
                ", duration='" + duration + '\'' +
                ", islocked='" + islocked + '\'' +
                ", isPage='" + isPage + '\'' +
                ", isReady='" + isReady + '\'' +
                ", tags='" + tags + '\'' +
                ", bitrates='" + bitrates + '\'' +
                ", smil='" + smil + '\'' +
                ", youtube_link='" + youtubeLink + '\'' +
                ", youtube_views='" + youtubeViews + '\'' +
                ", wowza_views='" + wowzaViews + '\'' +
                ", today_views='" + todayViews + '\'' +
                ", description_en='" + descriptionEn + '\'' +
                ", description_ar='" + descriptionAr + '\'' +
                ", publish='" + publish + '\'' +
                ", publish_time='" + publishTime + '\'' +
                ", category_id='" + categoryId + '\'' +
                ", channel_id='" + channelId + '\'' +
                ", smartTV='" + smartTv + '\'' +
                ", featured='" + featured + '\'' +
                ", premium='" + premium + '\'' +
                ", vip='" + vip + '\'' +
                ", parental_control='" + parentalControl + '\'' +
                ", vod='" + vod + '\'' +
                ", catchup='" + catchup + '\'' +
                ", edited='" + edited + '\'' +
                ", order='" + order + '\'' +
                ", schedule='" + schedule + '\'' +
                ", eschedule='" + eschedule + '\'' +
                ", protected1='" + protected1 + '\'' +
                ", deleted='" + deleted + '\'' +
                ", create_time='" + createTime + '\'' +
                ", update_time='" + updateTime + '\'' +
                ", user_id='" + userId + '\'' +
                ", geo_status='" + geoStatus + '\'' +
                ", geo_countries='" + geoCountries + '\'' +
                ", geo_zone='" + geoZone + '\'' +
                ", autoplay='" + autoplay + '\'' +
                ", external_url='" + externalUrl + '\'' +
                ", author_id='" + authorId + '\'' +
                ", created_by='" + createdBy + '\'' +
                ", reporter_id='" + reporterId + '\'' +
                ", shub_id='" + shubId + '\'' +
                ", genre_id='" + genreId + '\'' +
                ", group_tags='" + groupTags + '\'' +
                ", from_featured='" + fromFeatured + '\'' +
                ", to_featured='" + toFeatured + '\'' +
                ", featured_schedule='" + featuredSchedule + '\'' +
                ", subtitles='" + subtitles + '\'' +
                ", api='" + api + '\'' +
                ", language='" + language + '\'' +
                ", production_year='" + productionYear + '\'' +
                ", mobile_app='" + mobileApp + '\'' +
                ", mango_user_id='" + mangoUserId + '\'' +
                ", external_playback='" + externalPlayback + '\'' +
                ", cat_id='" + catId + '\'' +
                ", cat_en='" + catEn + '\'' +
                ", cat_ar='" + catAr + '\'' +
                ", parent_id='" + parentId + '\'' +
                ", parent_title='" + parentTitle + '\'' +
                ", atv_thumbnail='" + atvThumbnail + '\'' +
                ", position=" + position +
                ", bcm_season_id='" + bcmSeasonId + '\'' +
                ", bcm_season_show_id='" + bcmSeasonShowId + '\'' +
                ", bcm_season_title_ar='" + bcmSeasonTitleAr + '\'' +
                ", bcm_season_title_en='" + bcmSeasonTitleEn + '\'' +
                ", bcm_season_description_ar='" + bcmSeasonDescriptionAr + '\'' +
                ", bcm_season_description_en='" + bcmSeasonDescriptionEn + '\'' +
                ", bcm_season_parent_id='" + bcmSeasonParentId + '\'' +
                ", bcm_season_cover='" + bcmSeasonCover + '\'' +
                ", bcm_season_thumbnail='" + bcmSeasonThumbnail + '\'' +
                ", bcm_season_icon='" + bcmSeasonIcon + '\'' +
                ", bcm_season_icon_cat='" + bcmSeasonIconCat + '\'' +
                ", bcm_season_bg='" + bcmSeasonBg + '\'' +
                ", episodes_number='" + episodesNumber + '\'' +
                '}';
    }
}
