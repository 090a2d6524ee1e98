package com.welnozo.otomegame;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int gradation=0x7f020001;
        public static final int heart3=0x7f020002;
        public static final int heart3s=0x7f020003;
        public static final int heart5=0x7f020004;
        public static final int heart5s=0x7f020005;
        public static final int ic_action_search=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int kemuri=0x7f020008;
        public static final int kuma1l=0x7f020009;
        public static final int kuma1r=0x7f02000a;
        public static final int kuma2l=0x7f02000b;
        public static final int kuma2r=0x7f02000c;
        public static final int kuma3l=0x7f02000d;
        public static final int kuma3r=0x7f02000e;
        public static final int kuma4l=0x7f02000f;
        public static final int kuma4r=0x7f020010;
        public static final int kumab1l=0x7f020011;
        public static final int kumab1r=0x7f020012;
        public static final int kumab2l=0x7f020013;
        public static final int kumab2r=0x7f020014;
        public static final int kumarslt1=0x7f020015;
        public static final int kumarslt2=0x7f020016;
        public static final int kumarslt3=0x7f020017;
        public static final int kumatitle=0x7f020018;
        public static final int redbar=0x7f020019;
        public static final int resultmsg0=0x7f02001a;
        public static final int resultmsg1=0x7f02001b;
        public static final int resultmsg2=0x7f02001c;
        public static final int resultmsg3=0x7f02001d;
        public static final int ringo=0x7f02001e;
        public static final int ringob=0x7f02001f;
        public static final int ringod=0x7f020020;
        public static final int rounded_corner=0x7f020021;
        public static final int start=0x7f020022;
        public static final int start_pressed=0x7f020023;
        public static final int start_selector=0x7f020024;
        public static final int title=0x7f020025;
        public static final int turn_lft=0x7f020026;
        public static final int turn_lft_pressed=0x7f020027;
        public static final int turn_lft_selector=0x7f020028;
        public static final int turn_rgt=0x7f020029;
        public static final int turn_rgt_pressed=0x7f02002a;
        public static final int turn_rgt_selector=0x7f02002b;
        public static final int waku=0x7f02002c;
    }
    public static final class id {
        public static final int adv_layout=0x7f070001;
        public static final int btn_chg_dir=0x7f07000d;
        public static final int contents=0x7f070011;
        public static final int contentsWrapper=0x7f07000e;
        public static final int fin_btn=0x7f07000a;
        public static final int footer=0x7f070010;
        public static final int header=0x7f07000f;
        public static final int img_judge=0x7f070003;
        public static final int img_player=0x7f070000;
        public static final int progressBar=0x7f070014;
        public static final int progressView=0x7f07000b;
        public static final int rank0=0x7f070005;
        public static final int rank1=0x7f070006;
        public static final int rank2=0x7f070007;
        public static final int rank3=0x7f070008;
        public static final int rank4=0x7f070009;
        public static final int result_layout=0x7f070002;
        public static final int score=0x7f070004;
        public static final int screen=0x7f070015;
        public static final int surface=0x7f070013;
        public static final int surface_view=0x7f07000c;
        public static final int webView=0x7f070012;
    }
    public static final class layout {
        public static final int advertise=0x7f030000;
        public static final int game=0x7f030001;
        public static final int main=0x7f030002;
        public static final int movie=0x7f030003;
        public static final int progress=0x7f030004;
    }
    public static final class string {
        public static final int already_registered=0x7f050022;
        public static final int app_name=0x7f050001;
        public static final int back=0x7f050007;
        public static final int error_config=0x7f050021;
        public static final int finish=0x7f050008;
        public static final int finish_app=0x7f05000c;
        public static final int ga_trackingId=0x7f050000;
        public static final int gcm_deleted=0x7f050028;
        public static final int gcm_error=0x7f050026;
        public static final int gcm_message=0x7f050025;
        public static final int gcm_recoverable_error=0x7f050027;
        public static final int gcm_registered=0x7f050023;
        public static final int gcm_unregistered=0x7f050024;
        public static final int minigame_error_message=0x7f05000f;
        public static final int minigame_uploading=0x7f05000e;
        public static final int network_error=0x7f05000b;
        public static final int no=0x7f050003;
        public static final int ok=0x7f050004;
        public static final int options_clear=0x7f050030;
        public static final int options_exit=0x7f050031;
        public static final int options_register=0x7f05002e;
        public static final int options_unregister=0x7f05002f;
        public static final int point=0x7f050009;
        public static final int pref_default_value_notification_enabled=0x7f05001f;
        public static final int pref_default_value_vibrate=0x7f050020;
        public static final int pref_key_notification_enabled=0x7f05001c;
        public static final int pref_key_ringtone=0x7f05001d;
        public static final int pref_key_vibrate=0x7f05001e;
        public static final int pref_notification_settings_title=0x7f050016;
        public static final int pref_summary_notification_enabled=0x7f050018;
        public static final int pref_summary_notification_vibrate=0x7f05001a;
        public static final int pref_title_notification_enabled=0x7f050017;
        public static final int pref_title_notification_ringtone=0x7f05001b;
        public static final int pref_title_notification_vibrate=0x7f050019;
        public static final int reload=0x7f050006;
        public static final int ringo_start_message=0x7f050010;
        public static final int s1st=0x7f050011;
        public static final int s2nd=0x7f050012;
        public static final int s3rd=0x7f050013;
        public static final int s4th=0x7f050014;
        public static final int s5th=0x7f050015;
        public static final int sec_up=0x7f05000a;
        public static final int server_register_error=0x7f05002c;
        public static final int server_registered=0x7f05002a;
        public static final int server_registering=0x7f050029;
        public static final int server_unregister_error=0x7f05002d;
        public static final int server_unregistered=0x7f05002b;
        public static final int skip_movie=0x7f05000d;
        public static final int top=0x7f050005;
        public static final int yes=0x7f050002;
    }
    public static final class xml {
        public static final int preference=0x7f040000;
    }
}
