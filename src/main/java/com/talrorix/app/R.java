package com.talrorix.app;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_launcher_background=0x7f080122;

    public static int ic_launcher_foreground=0x7f080123;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0e0000;

    public static int ic_launcher_foreground=0x7f0e0001;

    public static int ic_launcher_round=0x7f0e0002;

    private mipmap() {}
  }

  public static final class string {
    public static int about=0x7f10001b;

    public static int about_desc=0x7f10001c;

    public static int account_info=0x7f10001d;

    public static int account_status=0x7f10001e;

    public static int activation_expired=0x7f10001f;

    public static int activation_expired_msg=0x7f100020;

    public static int activation_required=0x7f100021;

    public static int activation_required_msg=0x7f100022;

    public static int active_connections=0x7f100023;

    public static int all_movies=0x7f100024;

    public static int all_series=0x7f100025;

    public static int app_name=0x7f100027;

    public static int app_optimization_desc=0x7f100028;

    public static int archive=0x7f100029;

    public static int authorized_access=0x7f10002a;

    public static int auto_clear_cache=0x7f10002b;

    public static int auto_clear_desc=0x7f10002c;

    public static int auto_play=0x7f10002d;

    public static int auto_play_desc=0x7f10002e;

    public static int back=0x7f10002f;

    public static int best_server_cta=0x7f100030;

    public static int buffer_size=0x7f100031;

    public static int buffer_size_desc=0x7f100032;

    public static int buffering=0x7f100033;

    public static int build_version=0x7f100034;

    public static int buy_activation=0x7f100035;

    public static int cache_cleared=0x7f100036;

    public static int cache_desc=0x7f100037;

    public static int cache_management=0x7f100038;

    public static int cancel=0x7f100040;

    public static int categories=0x7f10006e;

    public static int change_pin=0x7f10006f;

    public static int change_playlist=0x7f100070;

    public static int channel_editor=0x7f100071;

    public static int channels=0x7f100072;

    public static int checking_activation=0x7f100073;

    public static int cleaning_interval=0x7f100074;

    public static int clear_all_cache=0x7f100075;

    public static int clear_all_cache_confirm=0x7f100076;

    public static int clear_all_cache_msg=0x7f100077;

    public static int clear_image_cache_confirm=0x7f100078;

    public static int clear_image_cache_msg=0x7f100079;

    public static int close=0x7f10007a;

    public static int confirm=0x7f10008f;

    public static int continue_watching=0x7f100090;

    public static int created_at=0x7f100091;

    public static int current_cache_usage=0x7f100092;

    public static int current_playlist=0x7f100093;

    public static int device_activation_id=0x7f100097;

    public static int download_episode=0x7f100098;

    public static int downloads=0x7f100099;

    public static int enable_parental=0x7f10009b;

    public static int enter_pin_disable=0x7f10009c;

    public static int every_24_hours=0x7f1000ae;

    public static int every_7_days=0x7f1000af;

    public static int every_app_start=0x7f1000b0;

    public static int expiry_date=0x7f1000e5;

    public static int external_subtitle=0x7f1000e6;

    public static int failed_load_content=0x7f1000e7;

    public static int favorites=0x7f1000e8;

    public static int free_trial=0x7f1000e9;

    public static int free_trial_active=0x7f1000ea;

    public static int hardware_acceleration=0x7f1000eb;

    public static int hardware_acceleration_desc=0x7f1000ec;

    public static int hls_desc=0x7f1000ed;

    public static int hls_streaming=0x7f1000ee;

    public static int home=0x7f1000ef;

    public static int image_cache_cleared=0x7f1000f1;

    public static int image_cache_only=0x7f1000f2;

    public static int incorrect_pin=0x7f1000f4;

    public static int is_trial=0x7f1000f6;

    /**
     * --- Language Names ---
     */
    public static int lang_ar=0x7f1000f7;

    public static int lang_de=0x7f1000f8;

    public static int lang_en=0x7f1000f9;

    public static int lang_es=0x7f1000fa;

    public static int lang_fr=0x7f1000fb;

    public static int lang_it=0x7f1000fc;

    public static int lang_ja=0x7f1000fd;

    public static int lang_nl=0x7f1000fe;

    public static int lang_pt=0x7f1000ff;

    public static int lang_ru=0x7f100100;

    public static int lang_tr=0x7f100101;

    public static int lang_zh=0x7f100102;

    public static int language=0x7f100103;

    public static int live=0x7f100104;

    public static int live_tv=0x7f100105;

    public static int load_subtitle=0x7f100106;

    public static int loading_dashboard=0x7f100107;

    public static int loading_details=0x7f100108;

    public static int loading_movies=0x7f100109;

    public static int loading_series=0x7f10010a;

    public static int logout=0x7f10010b;

    public static int logout_switch=0x7f10010c;

    public static int m3u_mode=0x7f100146;

    public static int m3u_url=0x7f100147;

    public static int max_connections=0x7f100148;

    public static int menu=0x7f100150;

    public static int movie_categories=0x7f100151;

    public static int movie_label=0x7f100152;

    public static int movies=0x7f100153;

    public static int no_credentials=0x7f100177;

    public static int no_description=0x7f100178;

    public static int no_epg=0x7f100179;

    public static int not_available=0x7f10017a;

    public static int optimizing_movies=0x7f10017c;

    public static int optimizing_series=0x7f10017d;

    public static int overview=0x7f10017e;

    public static int parental_control=0x7f10017f;

    public static int parental_desc=0x7f100180;

    public static int parental_disabled=0x7f100181;

    public static int password=0x7f100182;

    public static int perf_high=0x7f100183;

    public static int perf_high_desc=0x7f100184;

    public static int perf_normal=0x7f100185;

    public static int perf_normal_desc=0x7f100186;

    public static int perf_ultra=0x7f100187;

    public static int perf_ultra_desc=0x7f100188;

    public static int performance_mode=0x7f100189;

    public static int pin_desc=0x7f10018a;

    public static int pin_updated=0x7f10018b;

    public static int plan=0x7f10018c;

    public static int player=0x7f10018d;

    public static int prefer_hls=0x7f10018e;

    public static int prefer_hls_desc=0x7f10018f;

    public static int premium_active=0x7f100190;

    public static int premium_until=0x7f100191;

    public static int refresh=0x7f100194;

    public static int refresh_status=0x7f100195;

    public static int remember_me=0x7f100196;

    public static int remove_external_subtitle=0x7f100197;

    public static int rename_channel=0x7f100198;

    public static int reset_confirm_msg=0x7f100199;

    public static int reset_to_defaults=0x7f10019a;

    public static int resume=0x7f10019b;

    public static int retry=0x7f10019c;

    public static int search=0x7f10019d;

    public static int season_x=0x7f10019f;

    public static int seasons=0x7f1001a0;

    public static int security_pin=0x7f1001a1;

    public static int select_channel_play=0x7f1001a2;

    public static int select_channel_start=0x7f1001a3;

    public static int select_language=0x7f1001a4;

    public static int select_subtitle=0x7f1001a5;

    public static int series=0x7f1001a7;

    public static int series_categories=0x7f1001a8;

    public static int series_label=0x7f1001a9;

    public static int server=0x7f1001aa;

    public static int server_exp=0x7f1001ab;

    public static int server_expiration=0x7f1001ac;

    public static int server_host=0x7f1001ad;

    public static int set_new_pin=0x7f1001ae;

    public static int settings=0x7f1001af;

    public static int sign_in=0x7f1001b0;

    public static int smart_maintenance=0x7f1001b1;

    public static int status=0x7f1001b5;

    public static int status_active=0x7f1001b6;

    public static int status_expired=0x7f1001b8;

    public static int status_not_activated=0x7f1001b9;

    public static int status_trial=0x7f1001ba;

    public static int storyline=0x7f1001bb;

    public static int streaming_player=0x7f1001bc;

    public static int subscription_expired=0x7f1001bd;

    public static int subscription_info=0x7f1001be;

    public static int system_info=0x7f1001c0;

    public static int system_performance=0x7f1001c1;

    public static int time_shift=0x7f1001c4;

    public static int top_cast=0x7f1001c7;

    public static int trial_ended=0x7f1001c8;

    public static int trial_expired=0x7f1001c9;

    public static int trial_expires=0x7f1001ca;

    public static int trial_status=0x7f1001cb;

    public static int ultimate_experience=0x7f1001cc;

    public static int unlimited=0x7f1001cd;

    public static int username=0x7f1001ce;

    public static int version=0x7f1001cf;

    public static int view_all=0x7f1001d0;

    public static int view_saved_playlists=0x7f1001d1;

    public static int watch_now=0x7f1001d2;

    public static int xtream_mode=0x7f1001d3;

    private string() {}
  }

  public static final class style {
    public static int Theme_StreamPulse=0x7f110155;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f130000;

    public static int data_extraction_rules=0x7f130001;

    private xml() {}
  }
}
