package com.bravirel.illye.gotimer;

public final class R {
    private R() {}
    public static final class color {
        public static int black=2131034145;
        public static int purple_200=2131034872;
        public static int purple_500=2131034873;
        public static int purple_700=2131034874;
        public static int teal_200=2131034887;
        public static int teal_700=2131034888;
        public static int white=2131034891;
        private color() {}
    }
    public static final class dimen {
        public static int activity_margin=2131099729;
        public static int content_font_size=2131099742;
        public static int control_height=2131099743;
        public static int info_font_size=2131099805;
        public static int setting_chk_padding=2131100447;
        public static int setting_font_size=2131100448;
        public static int setting_item_space=2131100449;
        public static int setting_item_width=2131100450;
        public static int setting_margin=2131100451;
        public static int setting_np_font_size=2131100452;
        public static int setting_np_height=2131100453;
        public static int setting_title_font_size=2131100454;
        private dimen() {}
    }
    public static final class drawable {
        public static int ic_launcher_background=2131165328;
        public static int ic_launcher_foreground=2131165329;
        public static int pause=2131165411;
        public static int reset=2131165412;
        public static int setting=2131165413;
        private drawable() {}
    }
    public static final class font {
        public static int dc=2131230720;
        public static int font=2131230721;
        private font() {}
    }
    public static final class id {
        public static int accumulated_time=2131296304;
        public static int apply_btn=2131296337;
        public static int background_process=2131296345;
        public static int bottom_content=2131296353;
        public static int bottom_footer=2131296354;
        public static int bottom_header=2131296355;
        public static int bottom_layout=2131296356;
        public static int bottom_moved=2131296357;
        public static int cancel_btn=2131296365;
        public static int center_layout=2131296372;
        public static int divider=2131296423;
        public static int imgPause=2131296488;
        public static int imgReset=2131296489;
        public static int imgSetting=2131296490;
        public static int increment_seconds=2131296493;
        public static int mainHoursG=2131296513;
        public static int mainMinutesF=2131296514;
        public static int mainMinutesG=2131296515;
        public static int mainSecondsF=2131296516;
        public static int mainSecondsG=2131296517;
        public static int overtimeMinutes=2131296615;
        public static int overtimePeriods=2131296616;
        public static int overtimeSeconds=2131296617;
        public static int radio_byoyomi=2131296636;
        public static int radio_fisher=2131296637;
        public static int radio_rule=2131296638;
        public static int settings=2131296672;
        public static int sound_chk=2131296687;
        public static int timeout_fischer=2131296743;
        public static int timeout_go=2131296744;
        public static int top_content=2131296751;
        public static int top_footer=2131296752;
        public static int top_header=2131296753;
        public static int top_layout=2131296754;
        public static int top_moved=2131296755;
        public static int use_landscape=2131296773;
        private id() {}
    }
    public static final class layout {
        public static int activity_main=2131492892;
        public static int activity_setting=2131492893;
        private layout() {}
    }
    public static final class mipmap {
        public static int ic_launcher=2131623936;
        public static int ic_launcher_round=2131623937;
        private mipmap() {}
    }
    public static final class raw {
        public static int click=2131755008;
        public static int count01=2131755009;
        public static int count02=2131755010;
        public static int count03=2131755011;
        public static int count04=2131755012;
        public static int count05=2131755013;
        public static int count06=2131755014;
        public static int count07=2131755015;
        public static int count08=2131755016;
        public static int count09=2131755017;
        public static int count10=2131755018;
        public static int count_last=2131755019;
        public static int countdown00=2131755020;
        public static int countdown01=2131755021;
        public static int countdown02=2131755022;
        public static int countdown03=2131755023;
        public static int countdown04=2131755024;
        public static int countdown05=2131755025;
        public static int countdown06=2131755026;
        public static int countdown07=2131755027;
        public static int countdown08=2131755028;
        public static int countdown09=2131755029;
        public static int countdown10=2131755030;
        public static int last1=2131755031;
        public static int last2=2131755032;
        public static int last3=2131755033;
        public static int last4=2131755034;
        public static int last5=2131755035;
        public static int remain01=2131755036;
        public static int remain02=2131755037;
        public static int remain03=2131755038;
        public static int remain04=2131755039;
        public static int remain05=2131755040;
        public static int remain06=2131755041;
        public static int remain07=2131755042;
        public static int remain08=2131755043;
        public static int remain09=2131755044;
        public static int remain10=2131755045;
        public static int start_count_down=2131755046;
        public static int timelose=2131755047;
        private raw() {}
    }
    public static final class string {
        public static int accumulated_time=2131820571;
        public static int action_pause=2131820572;
        public static int action_reset=2131820573;
        public static int action_settings=2131820574;
        public static int app_name=2131820576;
        public static int background_process=2131820578;
        public static int btn_apply=2131820585;
        public static int btn_cancel=2131820586;
        public static int byoyomi=2131820587;
        public static int byoyomi_count=2131820588;
        public static int confirm=2131820600;
        public static int confirm_0=2131820601;
        public static int game_lose=2131820607;
        public static int game_win=2131820608;
        public static int increment_seconds=2131820611;
        public static int main_time=2131820629;
        public static int overtime_periods=2131820714;
        public static int radio_byoyomi=2131820720;
        public static int radio_fischer=2131820721;
        public static int sound_on=2131820728;
        public static int time_delimiter=2131820730;
        public static int timeout=2131820731;
        public static int use_landscape=2131820732;
        private string() {}
    }
    public static final class style {
        public static int AppTheme=2131886091;
        public static int Theme_Gotimer=2131886632;
        public static int numberPickerFontSize=2131887208;
        public static int numberPickerSize=2131887209;
        private style() {}
    }
    public static final class xml {
        public static int backup_rules=2132017152;
        public static int data_extraction_rules=2132017153;
        private xml() {}
    }
}
