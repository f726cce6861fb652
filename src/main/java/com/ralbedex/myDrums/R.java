package com.ralbedex.myDrums;

public final class R {
    public static final class anim {
        public static final int ad=0x7f040000;
        public static final int ad1=0x7f040001;
        public static final int sv_app_enter=0x7f040002;
        public static final int sv_app_exit=0x7f040003;
        public static final int sv_dialog_enter=0x7f040004;
        public static final int sv_dialog_exit=0x7f040005;
    }
    public static final class array {
        public static final int backgrounds=0x7f080001;
        public static final int backgrounds_values=0x7f080002;
        public static final int channel=0x7f080005;
        public static final int channel_values=0x7f080006;
        public static final int patches=0x7f080000;
        public static final int poliphony=0x7f080003;
        public static final int poliphony_values=0x7f080004;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int stop=0x7f090000;
        public static final int swap=0x7f090001;
    }
    public static final class drawable {
        public static final int back_pattern=0x7f020000;
        public static final int background=0x7f020001;
        public static final int background1=0x7f020002;
        public static final int background2=0x7f020003;
        public static final int background3=0x7f020004;
        public static final int background4=0x7f020005;
        public static final int background5=0x7f020006;
        public static final int drums=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int info=0x7f020009;
        public static final int knobh=0x7f02000a;
        public static final int machine=0x7f02000b;
        public static final int mic=0x7f02000c;
        public static final int open=0x7f02000d;
        public static final int open1=0x7f02000e;
        public static final int pad_down_c_hat=0x7f02000f;
        public static final int pad_down_clap=0x7f020010;
        public static final int pad_down_crash=0x7f020011;
        public static final int pad_down_h_tom=0x7f020012;
        public static final int pad_down_kick=0x7f020013;
        public static final int pad_down_o_hat=0x7f020014;
        public static final int pad_down_rim=0x7f020015;
        public static final int pad_down_snare=0x7f020016;
        public static final int pad_up_c_hat=0x7f020017;
        public static final int pad_up_clap=0x7f020018;
        public static final int pad_up_crash=0x7f020019;
        public static final int pad_up_h_tom=0x7f02001a;
        public static final int pad_up_kick=0x7f02001b;
        public static final int pad_up_o_hat=0x7f02001c;
        public static final int pad_up_rim=0x7f02001d;
        public static final int pad_up_snare=0x7f02001e;
        public static final int pattern=0x7f02001f;
        public static final int play_icon=0x7f020020;
        public static final int play_icon1=0x7f020021;
        public static final int record_icon=0x7f020022;
        public static final int record_icon1=0x7f020023;
        public static final int repeat_icon=0x7f020024;
        public static final int repeat_icon1=0x7f020025;
        public static final int ring=0x7f020026;
        public static final int save=0x7f020027;
        public static final int save1=0x7f020028;
        public static final int settings=0x7f020029;
        public static final int stop_icon=0x7f02002a;
        public static final int stop_icon1=0x7f02002b;
    }
    public static final class id {
        public static final int Accept_btn=0x7f0b0032;
        public static final int Ad=0x7f0b000b;
        public static final int Button01=0x7f0b0006;
        public static final int Button02=0x7f0b0007;
        public static final int Button03=0x7f0b002f;
        public static final int Button04=0x7f0b0030;
        public static final int Button05=0x7f0b002b;
        public static final int Button06=0x7f0b002c;
        public static final int Button07=0x7f0b002d;
        public static final int Button08=0x7f0b002e;
        public static final int Button_Play=0x7f0b0012;
        public static final int Button_Rec=0x7f0b0011;
        public static final int Button_Stop=0x7f0b0013;
        public static final int Cancel1_btn=0x7f0b002a;
        public static final int Cancel2_btn=0x7f0b0027;
        public static final int Cancel3_btn=0x7f0b0031;
        public static final int Cancel_btn=0x7f0b0025;
        public static final int Clear_btn=0x7f0b0033;
        public static final int Container=0x7f0b0019;
        public static final int EditText01=0x7f0b0034;
        public static final int ImageView01=0x7f0b0001;
        public static final int Internet_btn=0x7f0b0028;
        public static final int LinearLayout01=0x7f0b0000;
        public static final int LinearLayout02=0x7f0b0005;
        public static final int ListView01=0x7f0b0024;
        public static final int ListView02=0x7f0b0029;
        public static final int ListView03=0x7f0b0026;
        public static final int Parent=0x7f0b0008;
        public static final int RadioButton01=0x7f0b0009;
        public static final int RadioButton02=0x7f0b000a;
        public static final int RateLbl=0x7f0b0016;
        public static final int RateTxt=0x7f0b0017;
        public static final int RecCnt=0x7f0b0010;
        public static final int Save_btn=0x7f0b0035;
        public static final int SeekBar01=0x7f0b000f;
        public static final int SeekBar02=0x7f0b0018;
        public static final int Spinner01=0x7f0b0015;
        public static final int TextView01=0x7f0b0002;
        public static final int TextView02=0x7f0b0003;
        public static final int TextView03=0x7f0b0004;
        public static final int VolumeCnt=0x7f0b000c;
        public static final int VolumeLbl=0x7f0b000d;
        public static final int VolumeTxt=0x7f0b000e;
        public static final int VremeTxt=0x7f0b0014;
        public static final int about=0x7f0b003b;
        public static final int c_hat=0x7f0b0023;
        public static final int clap=0x7f0b001e;
        public static final int dolni=0x7f0b001f;
        public static final int gorni=0x7f0b001a;
        public static final int h_tom=0x7f0b001c;
        public static final int kick=0x7f0b0020;
        public static final int l_tom=0x7f0b001b;
        public static final int load_set=0x7f0b0038;
        public static final int o_hat=0x7f0b0022;
        public static final int rim=0x7f0b001d;
        public static final int save_set=0x7f0b0037;
        public static final int settings=0x7f0b003a;
        public static final int snare=0x7f0b0021;
        public static final int sv=0x7f0b0036;
        public static final int tone_effect=0x7f0b0039;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int list_item=0x7f030001;
        public static final int main=0x7f030002;
        public static final int open=0x7f030003;
        public static final int open1=0x7f030004;
        public static final int opensd=0x7f030005;
        public static final int sampler=0x7f030006;
        public static final int save=0x7f030007;
        public static final int usage=0x7f030008;
    }
    public static final class menu {
        public static final int menu=0x7f0a0000;
    }
    public static final class raw {
        public static final int acu2c_hat=0x7f060000;
        public static final int acu2clap=0x7f060001;
        public static final int acu2crash=0x7f060002;
        public static final int acu2kick=0x7f060003;
        public static final int acu2o_hat=0x7f060004;
        public static final int acu2rim=0x7f060005;
        public static final int acu2snare=0x7f060006;
        public static final int acu2tom=0x7f060007;
        public static final int acuc_hat=0x7f060008;
        public static final int acuclap=0x7f060009;
        public static final int acucrash=0x7f06000a;
        public static final int acukick=0x7f06000b;
        public static final int acuo_hat=0x7f06000c;
        public static final int acurim=0x7f06000d;
        public static final int acusnare=0x7f06000e;
        public static final int acutom=0x7f06000f;
        public static final int r55c_hat=0x7f060010;
        public static final int r55clap=0x7f060011;
        public static final int r55crash=0x7f060012;
        public static final int r55kick=0x7f060013;
        public static final int r55o_hat=0x7f060014;
        public static final int r55rim=0x7f060015;
        public static final int r55snare=0x7f060016;
        public static final int r55tom=0x7f060017;
        public static final int r606c_hat=0x7f060018;
        public static final int r606clap=0x7f060019;
        public static final int r606crash=0x7f06001a;
        public static final int r606kick=0x7f06001b;
        public static final int r606o_hat=0x7f06001c;
        public static final int r606rim=0x7f06001d;
        public static final int r606snare=0x7f06001e;
        public static final int r606tom=0x7f06001f;
        public static final int r707c_hat=0x7f060020;
        public static final int r707clap=0x7f060021;
        public static final int r707crash=0x7f060022;
        public static final int r707kick=0x7f060023;
        public static final int r707o_hat=0x7f060024;
        public static final int r707rim=0x7f060025;
        public static final int r707snare=0x7f060026;
        public static final int r707tom=0x7f060027;
        public static final int r808c_hat=0x7f060028;
        public static final int r808clap=0x7f060029;
        public static final int r808crash=0x7f06002a;
        public static final int r808kick=0x7f06002b;
        public static final int r808o_hat=0x7f06002c;
        public static final int r808rim=0x7f06002d;
        public static final int r808snare=0x7f06002e;
        public static final int r808tom=0x7f06002f;
        public static final int r909c_hat=0x7f060030;
        public static final int r909clap=0x7f060031;
        public static final int r909crash=0x7f060032;
        public static final int r909kick=0x7f060033;
        public static final int r909o_hat=0x7f060034;
        public static final int r909rim=0x7f060035;
        public static final int r909snare=0x7f060036;
        public static final int r909tom=0x7f060037;
        public static final int ry30c_hat=0x7f060038;
        public static final int ry30clap=0x7f060039;
        public static final int ry30crash=0x7f06003a;
        public static final int ry30kick=0x7f06003b;
        public static final int ry30o_hat=0x7f06003c;
        public static final int ry30rim=0x7f06003d;
        public static final int ry30snare=0x7f06003e;
        public static final int ry30tom=0x7f06003f;
        public static final int rz1c_hat=0x7f060040;
        public static final int rz1clap=0x7f060041;
        public static final int rz1crash=0x7f060042;
        public static final int rz1kick=0x7f060043;
        public static final int rz1o_hat=0x7f060044;
        public static final int rz1rim=0x7f060045;
        public static final int rz1snare=0x7f060046;
        public static final int rz1tom=0x7f060047;
        public static final int sidc_hat=0x7f060048;
        public static final int sidclap=0x7f060049;
        public static final int sidcrash=0x7f06004a;
        public static final int sidkick=0x7f06004b;
        public static final int sido_hat=0x7f06004c;
        public static final int sidrim=0x7f06004d;
        public static final int sidsnare=0x7f06004e;
        public static final int sidtom=0x7f06004f;
        public static final int silence=0x7f060050;
    }
    public static final class string {
        public static final int app_description=0x7f070001;
        public static final int app_name=0x7f070000;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com.admob.android.ads:backgroundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com.admob.android.ads:keywords}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_primaryTextColor com.admob.android.ads:primaryTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com.admob.android.ads:refreshInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_secondaryTextColor com.admob.android.ads:secondaryTextColor}</code></td><td></td></tr>
           </table>
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
         */
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.ralbedex.myDrums.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.admob.android.ads:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralbedex.myDrums.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.admob.android.ads:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.ralbedex.myDrums.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.admob.android.ads:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralbedex.myDrums.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.admob.android.ads:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.ralbedex.myDrums.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.admob.android.ads:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
    public static final class xml {
        public static final int settings=0x7f050000;
    }
}
