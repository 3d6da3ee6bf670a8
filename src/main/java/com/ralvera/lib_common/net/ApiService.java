/*
 * Declares the app's HTTP endpoints as a Retrofit interface; Api.create obtains the implementation
 * through RetrofitClient. Each method only builds a Call, and nothing is sent until the caller
 * executes or enqueues it. Relative paths resolve against the client's base URL, query parameters
 * come from @Query, form bodies from @Field or @FieldMap, and multipart bodies from @Part.
 * Responses map to the data classes named in each Call's type parameter, and several use the
 * generic HttpListData and HttpObjectData wrappers.
 */
package com.ralvera.lib_common.net;

import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.HttpObjectData;
import com.ralvera.lib_common.data.about.BeianInfo;
import com.ralvera.lib_common.data.about.ShareAboutData;
import com.ralvera.lib_common.data.ai_image.AiImageUploadResult;
import com.ralvera.lib_common.data.ai_image.AiImagesInfo;
import com.ralvera.lib_common.data.article.ArticleData;
import com.ralvera.lib_common.data.article.ArticleDetailData;
import com.ralvera.lib_common.data.avatar.AvatarItemData;
import com.ralvera.lib_common.data.contact.AboutContactData;
import com.ralvera.lib_common.data.emoji_detail.EmojiDetailData;
import com.ralvera.lib_common.data.feedback.UploadImageInfo;
import com.ralvera.lib_common.data.font.FontData;
import com.ralvera.lib_common.data.help.VideoHelpData;
import com.ralvera.lib_common.data.home.HomeData;
import com.ralvera.lib_common.data.notes.NotesCategoryData;
import com.ralvera.lib_common.data.notes.NotesInfoData;
import com.ralvera.lib_common.data.pay.PayRequestData;
import com.ralvera.lib_common.data.search.SearchDefaultData;
import com.ralvera.lib_common.data.sentence.SentenceItemData;
import com.ralvera.lib_common.data.setting.SettingSyncData;
import com.ralvera.lib_common.data.skin_detail.SkinDetailData;
import com.ralvera.lib_common.data.translate.TranslateData;
import com.ralvera.lib_common.data.update.AppUpdateData;
import com.ralvera.lib_common.data.user.AccountDeleteProtocolData;
import com.ralvera.lib_common.data.user.LoginData;
import com.ralvera.lib_common.data.video.DouyinVideoData;
import com.ralvera.lib_common.data.voice.SpeechData;
import com.ralvera.lib_common.data.voice.VoiceRecognitionData;
import com.ralvera.lib_common.data.web_translate.WebSite;
import com.ralvera.lib_common.data.web_translate.WebSiteHomeData;
import com.ralvera.lib_common.data.widget_beans.ClockBackgroundData;
import com.ralvera.lib_common.data.widget_beans.HttpMoneyData;
import com.ralvera.lib_common.data.widget_beans.HttpOilMoneyData;
import com.ralvera.lib_common.data.widget_beans.HttpWeatherData;
import com.ralvera.lib_common.data.world_cup.WorldCupData;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    ///////////////////////////////////// 首页相关 /////////////////////////////////////////////////
    // 首页数据
    @GET("home_page/?t=10")
    Call<HomeData> getHomeList(@Query("page") String p);

    // emoji详情
    @GET("emoji_view/")
    Call<EmojiDetailData> getEmojiDetail(@Query("id") String emojiId);
    //字体列表
    @GET("font_list/?limit=30")
    Call<FontData> getFontList(@Query("page") String p);

    // emoji搜索
    @GET("emoji_search/")
    Call<HomeData> getEmojiSearch(@Query("page") String p, @Query("key") String keyWord);

    // emoji列表
    @GET("emoji_list/")
    Call<HomeData> getEmojiList(@Query("page") String p, @Query("type") String type);

    // 皮肤列表
    @GET("skin_list/?t=10")
    Call<HomeData> getSkinList(@Query("page") String p, @Query("type") String type);

    // 查询自己的皮肤列表
    @GET("myskin_list/?t=10")
    Call<HomeData> getUserSkinList(@Query("page") String p, @Query("type") String type);

    // 皮肤详情
    @GET("skin_view/")
    Call<SkinDetailData> getSkinDetail(@Query("id") String skinId);

    // 皮肤搜索
    @GET("skin_search/?t=10")
    Call<HomeData> getSkinSearch(@Query("page") String p, @Query("key") String keyWord);

    /**
     * Sends the skin id as a query parameter on a GET and returns only what HttpData holds, with
     * no skin data of its own. The three payment methods below share one shape: id, price and
     * pay_type go out as query parameters, and each returns PayRequestData. Only the path chooses
     * between buying a skin, rewarding a skin and rewarding an emoji, and the parameter of
     * rewardEmoji named skinId carries the emoji id.
     */
    @GET("skin_use_save/")
    Call<HttpData> saveSkinUse(@Query("id") String skinId);

    /**
     * 购买皮肤 获取微信支付数据
     *
     * @param skinId  皮肤id
     * @param price   价格
     * @param payType 支付类型
     */
    @GET("skin_pay_weixin_unifiedorder/")
    Call<PayRequestData> paySkin(@Query("id") String skinId, @Query("price") String price, @Query("pay_type") String payType);

    /**
     * 打赏皮肤 获取微信支付数据
     *
     * @param skinId  皮肤id
     * @param price   价格
     * @param payType 支付类型
     */
    @GET("skin_appreciate_weixin_unifiedorder/")
    Call<PayRequestData> rewardSkin(@Query("id") String skinId, @Query("price") String price, @Query("pay_type") String payType);

    /**
     * 打赏emoji 获取微信支付数据
     *
     * @param skinId  emoji的id
     * @param price   价格
     * @param payType 支付类型
     */
    @GET("emoji_appreciate_weixin_unifiedorder/")
    Call<PayRequestData> rewardEmoji(@Query("id") String skinId, @Query("price") String price, @Query("pay_type") String payType);

    ///////////////////////////////////// 登录相关 /////////////////////////////////////////////
    // 微信登录
    @FormUrlEncoded
    @POST("login_wechat/")
    Call<LoginData> loginWechat(@Field("code") String code, @Field("state") String state);

    // 邮箱登录
    @FormUrlEncoded
    @POST("login_email/")
    Call<LoginData> loginEmail(@Field("email") String email, @Field("code") String code);

    // 手机登录
    @FormUrlEncoded
    @POST("login_sms_send/")
    Call<LoginData> loginSms(@Field("phone") String num, @Field("code") String code);

    // 极光一键登录
    @FormUrlEncoded
    @POST("login_jiguang_one_click/")
    Call<LoginData> loginJiguangOneClick(@Field("token") String token);

    // 注销登录
    @GET("login_out/")
    Call<HttpData> logout();

    /**
     * A parameterless GET whose result uses the same LoginData type as the login calls above, so
     * it can be parsed with the same model. The login calls post form fields, and the num argument
     * of loginSms goes out under the field name phone. Code sending and binding come in pairs:
     * sendEmailCode or sendSmsCode for login, sendEmailCodeForBindEmail then bindEmail,
     * sendSmsCodeForBindPhone then bindPhone, and sendCancelAccountSms then cancelAccountInit,
     * with each later call posting the verification code as the field code.
     */
    @GET("user_welcome/")
    Call<LoginData> getUserWelcome();

    /**
     * 发送邮箱验证码
     *
     * @param email 邮箱
     */
    @FormUrlEncoded
    @POST("email_verification_code/")
    Call<HttpData> sendEmailCode(@Field("email") String email);

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("sms_send_verification_code/")
    Call<HttpData> sendSmsCode(@Field("phone") String phone);

    ///////////////////////////////////// 绑定手机邮箱相关 /////////////////////////////////////////////

    /**
     * 发送邮箱验证码 (绑定邮箱使用)
     *
     * @param email 邮箱
     */
    @FormUrlEncoded
    @POST("user_bind_email_send/")
    Call<HttpData> sendEmailCodeForBindEmail(@Field("email") String email);

    /**
     * 绑定邮箱请求
     *
     * @param email 邮箱
     * @param code  验证码
     */
    @FormUrlEncoded
    @POST("user_bind_email_init/")
    Call<LoginData> bindEmail(@Field("email") String email, @Field("code") String code);

    /**
     * 发送短信验证码 (绑定手机号使用)
     *
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("user_bind_sms_send/")
    Call<HttpData> sendSmsCodeForBindPhone(@Field("phone") String phone);

    /**
     * 绑定手机请求
     *
     * @param phone 手机号
     * @param code  验证码
     */
    @FormUrlEncoded
    @POST("user_bind_sms_init/")
    Call<LoginData> bindPhone(@Field("phone") String phone, @Field("code") String code);

    ///////////////////////////////////// 注销账号相关 /////////////////////////////////////////////

    /**
     * 发送注销账号短信验证码
     */
    @GET("byebye_sms/")
    Call<HttpData> sendCancelAccountSms();

    /**
     * 注销账号请求
     *
     * @param code 短信验证码
     */
    @FormUrlEncoded
    @POST("byebye_init/")
    Call<HttpData> cancelAccountInit(@Field("code") String code);

    ///////////////////////////////////// 笔记分类相关 /////////////////////////////////////////////

    /**
     * 我的笔记分类列表
     *
     * @param page 页码
     */
    @GET("memorial_category_list/")
    Call<HttpListData<NotesCategoryData>> getNotesCategoryList(@Query("page") String page);

    /**
     * 新建笔记分类
     *
     * @param title 分类标题
     */
    @FormUrlEncoded
    @POST("memorial_category_add/")
    Call<HttpData> addNotesCategory(@Field("title") String title);

    /**
     * 删除笔记分类
     *
     * @param id 分类id
     */
    @FormUrlEncoded
    @POST("memorial_category_dell/")
    Call<HttpData> deleteNotesCategory(@Field("id") String id);

    /**
     * 编辑(重命名)笔记分类
     *
     * @param id    分类id
     * @param title 新的分类标题
     */
    @FormUrlEncoded
    @POST("memorial_category_edit/")
    Call<HttpData> editNotesCategory(@Field("id") String id, @Field("title") String title);

    /**
     * 分类排序
     *
     * @param data 排序数据
     */
    @FormUrlEncoded
    @POST("memorial_category_sort/")
    Call<HttpData> sortNotesCategory(@Field("data") String data);

    ///////////////////////////////////// 笔记相关 /////////////////////////////////////////////

    /**
     * 笔记列表
     *
     * @param page  页码
     * @param catId 分类id
     */
    @GET("memorial_info_list/")
    Call<HttpListData<NotesInfoData>> getNotesInfoList(@Query("page") String page, @Query("cat_id") String catId);

    /**
     * 添加笔记
     *
     * @param catId   分类id
     * @param title   标题
     * @param content 内容
     */
    @FormUrlEncoded
    @POST("memorial_info_add/")
    Call<HttpData> addNotesInfo(@Field("cat_id") String catId, @Field("title") String title, @Field("content") String content);

    /**
     * 快捷添加笔记
     *
     * @param content 内容
     */
    @FormUrlEncoded
    @POST("memorial_info_1add/")
    Call<HttpData> addNotesInfoQuick(@Field("content") String content);

    /**
     * 删除笔记
     *
     * @param id 笔记id
     */
    @FormUrlEncoded
    @POST("memorial_info_dell/")
    Call<HttpData> deleteNotesInfo(@Field("id") String id);

    /**
     * 编辑笔记
     *
     * @param id      笔记id
     * @param catId   分类id
     * @param title   标题
     * @param content 内容
     */
    @FormUrlEncoded
    @POST("memorial_info_edit/")
    Call<HttpData> editNotesInfo(@Field("id") String id, @Field("cat_id") String catId, @Field("title") String title, @Field("content") String content);

    /**
     * 笔记排序
     *
     * @param data 排序数据
     */
    @FormUrlEncoded
    @POST("memorial_info_sort/")
    Call<HttpData> sortNotesInfo(@Field("data") String data);

    ///////////////////////////////////// 其他 /////////////////////////////////////////////

    //查询商店状态
    @GET("store_state/")
    Call<Object> getStoreState();

    //查询翻译
    @FormUrlEncoded
    @POST("tarjima_words/")
    Call<TranslateData> getTranslateData(@Field("word") String content, @Field("source") String source);

    //查询建议
    @FormUrlEncoded
    @POST("jianying_words/")
    Call<TranslateData> getJianyingData(@Field("word") String content);

    /**
     * The language tag is spliced into the middle of the path segment, so "ug" sends the request
     * to audio_tts_ugv/, and a null tag makes Retrofit throw instead of sending. The text to speak
     * goes out as the form field data, and the reply is parsed as SpeechData.
     */
    @FormUrlEncoded
    @POST("audio_tts_{language_tag}v/")
    Call<SpeechData> textToSpeech(@Path("language_tag") String languageTag, @Field("data") String content);

    /**
     * The entire relative path comes from languageTag, so with "ug" the multipart POST goes to
     * ug/. The audio is sent as a part named data, whose content type is taken from the supplied
     * RequestBody. The ocrBase64 method below instead posts an image as base64 text in a form
     * field and reads a TranslateData reply, the same type the word translation calls use.
     */
    @Multipart
    @POST("{language_tag}/")
    Call<VoiceRecognitionData> recognizeVoice(@Path("language_tag") String languageTag, @Part("data") RequestBody requestBody);

    //翻译图片内容
    @FormUrlEncoded
    @POST("tarjima_ocr_base64/")
    Call<TranslateData> ocrBase64(@Field("data") String base64);

    /**
     * A parameterless GET with its own model, unlike getStoreState above, which is typed as plain
     * Object. Later methods follow patterns worth keeping: the two update checks send versionCode
     * as an int query, and uploadFeedbackImage and uploadAiImage take a prebuilt
     * MultipartBody.Part whose own name is used. getPluginOilInfo and getPluginOpecInfo hit the
     * same path, with the latter adding kind and returning only HttpData. getPluginWeatherInfo
     * posts every map entry as a form field, deleteWorldCupOption is a POST with no fields so an
     * empty body is sent, and deleteSentence removes by id over GET.
     */
    @GET("help_search_keywords/")
    Call<SearchDefaultData> getSearchDefault();

    //查询抖音视频解析信息
    @FormUrlEncoded
    @POST("tool1_v_parse/")
    Call<DouyinVideoData> parseDouyinVideo(@Field("url") String douyinUrl);

    // 应用更新
    @GET("check_ver/")
    Call<AppUpdateData> getAppUpdateData(@Query("versioncode") int versionCode);

    // 键盘版 应用更新
    @GET("check_ver4/")
    Call<AppUpdateData> getAppUpdateDataByKeyboard(@Query("versioncode") int versionCode);

    //设置同步
    @FormUrlEncoded
    @POST("setting_sync/")
    Call<HttpObjectData<SettingSyncData>> settingSync(@Field("type") String type, @Field("content") String content);

    // 问题反馈上传图片
    @Multipart
    @POST("feedback_uploads_images/")
    Call<HttpObjectData<UploadImageInfo>> uploadFeedbackImage(@Part MultipartBody.Part image);

    //上传反馈
    @FormUrlEncoded
    @POST("feedback_add/")
    Call<HttpData> addFeedback(@Field("content") String content, @Field("vercode") String versionCode,
                               @Field("thumb") String images, @Field("tel") String tel);

    //关于页，获取联系我们数据
    @GET("about_contact/")
    Call<AboutContactData> getAboutContact();

    //关于页，获取分享信息
    @GET("about_app/")
    Call<ShareAboutData> getShareAbout();

    //获取艾特图片信息
    @GET("qimages_get_info/")
    Call<AiImagesInfo> getAiImagesInfo();

    //艾特图片发送图片前的上传图片
    @Multipart
    @POST("qimages_uploads_images/")
    Call<AiImageUploadResult> uploadAiImage(@Part MultipartBody.Part image);

    //艾特图片生成请求
    @FormUrlEncoded
    @POST("qimages_send_init/")
    Call<HttpData> sendAiImageGenerate(@Field("md5_id") String md5Id, @Field("source_type") String sourceType);

    //生成请求 发送时间戳
    @GET("qimages_send_timeline/")
    Call<HttpData> sendAiImageTimeline();

    //艾特图片发送完成
    @GET("qimages_send_done/")
    Call<HttpData> sendAiImageDone();

    //艾特图片支付请求
    @FormUrlEncoded
    @POST("qimages_buy_init/")
    Call<PayRequestData> payAiImage(@Field("pay_type") String payType);

    // 获取icp备案信息
    @GET("about_2app/")
    Call<HttpObjectData<BeianInfo>> getBeianInfo();

    //抖音视频解析帮助
    @GET("tool1_v_protocol/")
    Call<HttpObjectData<VideoHelpData>> getDownVideoHelpVideo();

    //获取世界杯首页数据
    @GET("cup2026_home_index/")
    Call<WorldCupData> getWorldCupHomeData( );

    //获取文章列表
    @GET("article_list_info/")
    Call<ArticleData> getArticleList(@Query("page") String p);

    //获取文章详情
    @GET("article_detail_info/")
    Call<ArticleDetailData> getArticleDetail(@Query("id") String id);

    //获取硬币插件数据
    @GET("plugin_coin_info/")
    Call<HttpMoneyData> getPluginCoinInfo();
    //获取油价插件数据
    @GET("plugin_opec_info/")
    Call<HttpOilMoneyData> getPluginOilInfo();
    //按类型获取油价插件数据
    @GET("plugin_opec_info/")
    Call<HttpData> getPluginOpecInfo(@Query("kind") String kind);
    //获取天气插件数据
    @FormUrlEncoded
    @POST("tools_weather/")
    Call<HttpWeatherData> getPluginWeatherInfo(@FieldMap Map<String, String> params);

    //获取时钟插件数据
    @GET("plugin_clock_info/")
    Call<HttpObjectData<ClockBackgroundData>> getPluginClockInfo();

    //获取插件帮助视频
    @GET("plugin_help_video/")
    Call<HttpObjectData<VideoHelpData>> getPluginHelpVideo();

    //保存用户选择的世界杯项
    @FormUrlEncoded
    @POST("cup2026_option_save/")
    Call<HttpData> saveWorldCupOption(@Field("value") String optionId);

    //删除用户选择的世界杯项
    @POST("cup2026_option_dell/")
    Call<HttpData> deleteWorldCupOption();

    //极光状态
    @GET("help_mob_jiguang_status/")
    Call<HttpData> getJiguangEnableStatus();

    //注销账号使用协议
    @GET("byebye_protocol/")
    Call<AccountDeleteProtocolData> getCancelAccountProtocol();

    //获取头像列表
    @GET("user_avatar_list/")
    Call<HttpListData<AvatarItemData>> getAvatarList();

    //修改名字
    @FormUrlEncoded
    @POST("user_info_name_edit/")
    Call<HttpData> updateUserName(@Field("name") String name);
    //修改头像
    @FormUrlEncoded
    @POST("user_avatar_use/")
    Call<HttpData> updateUserAvatar(@Field("id") String id);

    //同步句子列表到服务端
    @FormUrlEncoded
    @POST("sentences_renew/")
    Call<HttpData> sortSentence(@Field("data") String data);
    //获取句子列表
    @GET("sentences_list/")
    Call<HttpListData<SentenceItemData>> getSentenceList(@Query("page") String page);
    //增加句子
    @FormUrlEncoded
    @POST("sentences_add/")
    Call<HttpData> addSentence(@Field("content") String content, @Field("short_title") String shortTitle);

    //删除句子
    @GET("sentences_dell/")
    Call<HttpData> deleteSentence(@Query("id") String id);

    /**
     * 编辑句子
     *
     * @param id 句子id
     * @param content 句子内容
     * @param shortTitle 句子简短标题
     */
    @FormUrlEncoded
    @POST("sentences_edit/")
    Call<HttpData> editSentence(@Field("id") String id, @Field("content") String content, @Field("short_title") String shortTitle);

    ///////////////////////////////////// 网页翻译相关 /////////////////////////////////////////////

    // 网页翻译首页：快捷网站与注入网页的翻译样式、脚本
    @GET("website_home/")
    Call<WebSiteHomeData> getWebSiteHome();

    // 我收藏的网站列表
    @GET("website_list/")
    Call<HttpListData<WebSite>> getWebSiteList(@Query("page") String page);

    // 收藏网站
    @FormUrlEncoded
    @POST("website_add/")
    Call<HttpData> addWebSite(@Field("title") String title, @Field("url") String url);

    // 编辑收藏的网站
    @FormUrlEncoded
    @POST("website_edit/")
    Call<HttpData> editWebSite(@Field("id") String id, @Field("title") String title, @Field("url") String url);

    // 删除收藏的网站
    @FormUrlEncoded
    @POST("website_dell/")
    Call<HttpData> deleteWebSite(@Field("id") String id);

    // 收藏网站排序，data 为按新顺序以逗号连接的id
    @FormUrlEncoded
    @POST("website_sort/")
    Call<HttpData> sortWebSite(@Field("data") String data);
}
