package com.jalririo.yingyudiandu.utils.constant;

/**
 * The server's request URLs, all on Constants.Ai_BASE: the path is "api/" and the name in lower case.
 */
public class NetConfig {
    private static final String BASE = Constants.Ai_BASE + "api/";

    public static final String ADD_BOOK = BASE + "add_book";
    public static final String ADS_ISADSON = BASE + "ads_isadson";
    public static final String ADV_COURSE_LIST = BASE + "adv_course_list";
    public static final String ADV_COURSE_SELECT_LIST = BASE + "adv_course_select_list";
    public static final String ANSWER_DLE = BASE + "answer_dle";
    public static final String ASK_GET_ASK_SQUARE_LIST = BASE + "ask_get_ask_square_list";
    public static final String COURSE_ALLCOURSE = BASE + "course_allcourse";
    public static final String COURSE_COURSEDETAIL = BASE + "course_coursedetail";
    public static final String COURSE_COURSEDIRECTORY = BASE + "course_coursedirectory";
    public static final String COURSE_COURSESELECTLIST = BASE + "course_courseselectlist";
    public static final String COURSE_VIDEOBYSTS = BASE + "course_videobysts";
    public static final String Ceping_BUYSPOKEN_BY_INTEGRAL = BASE + "ceping_buyspoken_by_integral";
    /** The user's evaluations: free ones left (isceping), the pack bought (iscepingbuy) and the pack on offer (iflytek.IfiytekMainActivity). */
    public static final String Ceping_SPOKENINFO = BASE + "ceping_spokeninfo";
    public static final String DECTATION_HWOCR = BASE + "dectation_hwocr";
    public static final String DIANDUBOOK_ALLPAYLIST = BASE + "diandubook_allpaylist";
    public static final String DIANDUBOOK_COURSESELECTLIST = BASE + "diandubook_courseselectlist";
    public static final String DIANDUSHU_CANADDSELFBOOK = BASE + "diandushu_canaddselfbook";
    public static final String DIANDUSHU_SUBJECT_LIST = BASE + "diandushu_subject_list";
    public static final String DIANDU_ALIBOOKINFO = BASE + "diandu_alibookinfo";
    public static final String DIANDU_JIFENBUY = BASE + "diandu_jifenbuy";
    public static final String DIANDU_VIDEOBYSTS = BASE + "diandu_videobysts";
    public static final String DISCOUNT_GETLEVEL = BASE + "discount_getlevel";
    public static final String ELECTRON_DLE = BASE + "electron_dle";
    public static final String EList_Of_Yuan = BASE + "elist_of_yuan";
    public static final String EXCHANGE_SVIP_JIFEN = BASE + "exchange_svip_jifen";
    public static final String GET_USERINFO = BASE + "get_userinfo";
    public static final String HAS_COLLECT = BASE + "has_collect";
    public static final String HOME_NEIRONG = BASE + "home_neirong";
    public static final String HOME_NEWVERSION = BASE + "home_newversion";
    public static final String HOME_TABBAR = BASE + "home_tabbar";
    public static final String HOME_UNIT = BASE + "home_unit";
    public static final String JUBAO_CONFIG = BASE + "jubao_config";
    public static final String LIUYAN_ABOUTTA = BASE + "liuyan_aboutta";
    public static final String LIUYAN_ADD_BLOCKED_USER = BASE + "liuyan_add_blocked_user";
    public static final String LIUYAN_DELMSGLIST = BASE + "liuyan_delmsglist";
    public static final String LIUYAN_GETMSGLIST = BASE + "liuyan_getmsglist";
    public static final String MAIN_APK_DOWNLOAD = BASE + "main_apk_download";
    public static final String MAIN_COURSELIST_BUYFREEVIDEOTYPE = BASE + "main_courselist_buyfreevideotype";
    public static final String MAIN_COURSELIST_BUYVIDEOINTEGRAL = BASE + "main_courselist_buyvideointegral";
    public static final String MAIN_LOGIN_GUIDEIMG = BASE + "main_login_guideimg";
    public static final String MAIN_USERINFO_GETBADGE = BASE + "main_userinfo_getbadge";
    public static final String MAIN_USERINFO_INTEGRALTASK_NEW = BASE + "main_userinfo_integraltask_new";
    public static final String MAIN_h5_check_pay = BASE + "main_h5_check_pay";
    public static final String MAIN_h5_wxpay_pay = BASE + "main_h5_wxpay_pay";
    public static final String MAIN_wxpay_pay_www = BASE + "main_wxpay_pay_www";
    public static final String MYNOTEBOOK_DLE = BASE + "mynotebook_dle";
    public static final String PARENTLOOK_GETLOCKSTATUS = BASE + "parentlook_getlockstatus";
    public static final String PARENTLOOK_GETUSERLOCKSTATUS = BASE + "parentlook_getuserlockstatus";
    public static final String PARENTLOOK_UPLOADUSERLOCK = BASE + "parentlook_uploaduserlock";
    public static final String PRACTISE_ERROR_CONTENT = BASE + "practise_error_content";
    public static final String PRACTISE_GET_CONTENT_LIST = BASE + "practise_get_content_list";
    public static final String READ_DLE = BASE + "read_dle";
    public static final String RECITE_GRADE_LIST = BASE + "recite_grade_list";
    public static final String SHENGZI_ZITIEYULANLIST = BASE + "shengzi_zitieyulanlist";
    public static final String TOOL_GETAREALIST = BASE + "tool_getarealist";
    public static final String UPLOAD_USEINFO = BASE + "upload_useinfo";
    public static final String USER_ADD_REPORT_USER = BASE + "user_add_report_user";
    public static final String USER_AVATAR = BASE + "user_avatar";
    public static final String USER_DOWNAPK_BY_VERSION = BASE + "user_downapk_by_version";
    public static final String USER_GETVIPINFO = BASE + "user_getvipinfo";
    public static final String WORD_CONTENTLIST = BASE + "word_contentlist";
    /** Sign-in with phone and password (LoginActivityNew). */
    public static final String USER_LOGIN = BASE + "user_login";
    /** The SVIP offers (me.activity.MySVipActivity). */
    public static final String SVIP_GOODSLIST = BASE + "svip_goodslist";
    /** The user's SVIP state (me.api.GetSVipInfo). */
    public static final String USER_GETSVIPINFO = BASE + "user_getsvipinfo";
    /** The home tab's tool tiles (home.HomeFragment). */
    public static final String HOME_TOOLS = BASE + "home_tools";
    // Courses, messages, the Q&A square and the parent lock
    /** Favourite a message session or take it back (liuyansystem.LiuYanHomeActivity). */
    public static final String LIUYAN_COLLECT = BASE + "liuyan_collect";
    /** The messages with one user (liuyansystem.LiuYanContent). */
    public static final String LIUYAN_GETMSGCONTENT = BASE + "liuyan_getmsgcontent";
    /** Write a message to one user (liuyansystem.LiuYanContent). */
    public static final String LIUYAN_SENDMSG = BASE + "liuyan_sendmsg";
    /** The projects the parent lock can lock, with their state (parentlock.activity.ParentLockHomeActivity). */
    public static final String PARENTLOOK_GETLOCKLIST = BASE + "parentlook_getlocklist";
    /** Set the lock password or lock/unlock a project (parentlock.activity.ParentLockUnlockActivity). */
    public static final String PARENTLOOK_SETUSERLOCK = BASE + "parentlook_setuserlock";

    // The 我 tab's screens (bought lists, points history, feedback chat)
    /** The user's bought read-along books (me.activity.BuyMainActivity). */
    public static final String USER_BUYBOOKLIST = BASE + "user_buybooklist";
    /** The user's bought services (me.activity.BuyMainActivity). */
    public static final String USER_BUYVASLIST = BASE + "user_buyvaslist";
    /** The user's points history, by page (me.activity.CreditActivity). */
    public static final String USER_INTEGRALLIST = BASE + "user_integrallist";
    /** The user's feedback chat (me.activity.SettingFanActivity). */
    public static final String FEEDBACK_MSGLIST = BASE + "feedback_msglist";

    // Dictation and words: the lists of the dictation screens and of the word grades
    public static final String DECTATION_GRADELIST = BASE + "dectation_gradelist";
    public static final String DECTATION_BOOKLIST = BASE + "dectation_booklist";
    public static final String DECTATION_UNITLIST = BASE + "dectation_unitlist";
    public static final String DECTATION_WORDLIST = BASE + "dectation_wordlist";
    public static final String WORD_GRADELIST = BASE + "word_gradelist";
    public static final String WORD_BOOKLIST = BASE + "word_booklist";
    public static final String WORD_UNITLIST = BASE + "word_unitlist";
    public static final String WORD_SEARCH = BASE + "word_search";

    // Practise: the book picker, the unit list, the rank list and the upload of answers
    public static final String PRACTISE_GET_SELECT_LIST = BASE + "practise_get_select_list";
    public static final String PRACTISE_GET_UNIT_LIST = BASE + "practise_get_unit_list";
    public static final String PRACTISE_GET_RANK_LIST = BASE + "practise_get_rank_list";
    public static final String PRACTISE_UPLOAD_RESULT = BASE + "practise_upload_result";

    /* Reciting, handwriting (生字) and study tools */
    public static final String RECITE_BOOK_LIST = BASE + "recite_book_list";
    public static final String RECITE_UNIT_LIST = BASE + "recite_unit_list";
    public static final String RECITE_CONTENT = BASE + "recite_content";
    public static final String RECITE_RECORD_LIST = BASE + "recite_record_list";
    public static final String SHENGZI_GRADELIST = BASE + "shengzi_gradelist";
    public static final String SHENGZI_UNITLIST = BASE + "shengzi_unitlist";
    public static final String SHENGZI_CONTENT = BASE + "shengzi_content";
    public static final String SHENGZI_RANKLIST = BASE + "shengzi_ranklist";
    public static final String STUDYTOOL_MYBOOKS = BASE + "studytool_mybooks";
    public static final String STUDYTOOL_BOOKS = BASE + "studytool_books";
    public static final String STUDYTOOL_CHAPTERS = BASE + "studytool_chapters";
    public static final String STUDYTOOL_CONTENT = BASE + "studytool_content";
    public static final String ELECTRON_ADD = BASE + "electron_add";
    public static final String READ_ADD = BASE + "read_add";
    public static final String ANSWER_ADD = BASE + "answer_add";
    public static final String MYNOTEBOOK_ADD = BASE + "mynotebook_add";

    // Read-along books (englishreading)
    /** The grades and terms of the read-along books (englishreading.activity.ReadingGradeActivity). */
    public static final String DIANDUSHU_GRADE_LIST = BASE + "diandushu_grade_list";
    /** The books of one grade, term and subject (englishreading.fragment.DianduBookFragment). */
    public static final String DIANDUSHU_BOOK_LIST = BASE + "diandushu_book_list";
}
