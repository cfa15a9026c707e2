package com.solredex.smseznamka;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int blue=0x7f050000;
        public static final int cerna=0x7f050004;
        public static final int pink=0x7f050001;
        public static final int red=0x7f050002;
        public static final int white=0x7f050003;
        public static final int zluta=0x7f050005;
    }
    public static final class drawable {
        public static final int banner=0x7f020000;
        public static final int button_selector_flirt=0x7f020001;
        public static final int button_selector_seznameni=0x7f020002;
        public static final int ic_add=0x7f020003;
        public static final int ic_heart=0x7f020004;
        public static final int ic_heart_off=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int ic_man_woman=0x7f020007;
        public static final int ic_man_woman_off=0x7f020008;
        public static final int ic_onajeho=0x7f020009;
        public static final int ic_onaji=0x7f02000a;
        public static final int ic_onjeho=0x7f02000b;
        public static final int ic_onji=0x7f02000c;
        public static final int ic_pratele=0x7f02000d;
        public static final int ic_swingers=0x7f02000e;
        public static final int icon_flirt_tab=0x7f02000f;
        public static final int icon_seznameni_tab=0x7f020010;
        public static final int item_selector=0x7f020011;
        public static final int item_selector_bottom=0x7f020012;
        public static final int item_selector_bottom_top=0x7f020013;
        public static final int item_selector_top=0x7f020014;
        public static final int selector_flirt=0x7f020015;
        public static final int selector_seznameni=0x7f020016;
        public static final int sms_button_background=0x7f020017;
    }
    public static final class id {
        public static final int ad_text=0x7f070013;
        public static final int ad_time=0x7f070014;
        public static final int ads_list=0x7f070001;
        public static final int flirt_on_hleda_jeho=0x7f070008;
        public static final int flirt_on_hleda_ji=0x7f070006;
        public static final int flirt_ona_hleda_jeho=0x7f070007;
        public static final int flirt_ona_hleda_ji=0x7f070009;
        public static final int get_phone=0x7f070016;
        public static final int get_text=0x7f070015;
        public static final int item_text=0x7f070017;
        public static final int item_time=0x7f070018;
        public static final int location_filter=0x7f070000;
        public static final int on_hleda_jeho=0x7f07000e;
        public static final int on_hleda_ji=0x7f07000c;
        public static final int ona_hleda_jeho=0x7f07000d;
        public static final int ona_hleda_ji=0x7f07000f;
        public static final int perverz=0x7f07000b;
        public static final int pratele=0x7f070010;
        public static final int pridej=0x7f070005;
        public static final int selector_flirt=0x7f070019;
        public static final int selector_seznameni=0x7f07001a;
        public static final int send_ad=0x7f070012;
        public static final int send_text=0x7f070011;
        public static final int swingers=0x7f07000a;
        public static final int tab1=0x7f070003;
        public static final int tab2=0x7f070004;
        public static final int tabhost=0x7f070002;
    }
    public static final class layout {
        public static final int activity_ads=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_main_flirt=0x7f030002;
        public static final int activity_main_seznameni=0x7f030003;
        public static final int dialog_sms_new_ad=0x7f030004;
        public static final int dialog_sms_send=0x7f030005;
        public static final int item_row=0x7f030006;
    }
    public static final class string {
        public static final int add_advert=0x7f040014;
        public static final int ano=0x7f040011;
        public static final int application_name=0x7f040000;
        public static final int connection_warning=0x7f04000c;
        public static final int dotaz_odeslani_sms=0x7f04000d;
        public static final int dotaz_podani_inzeratu=0x7f04000e;
        public static final int inzerat=0x7f040013;
        public static final int inzerat_info=0x7f040018;
        public static final int loading=0x7f040009;
        public static final int ne=0x7f040012;
        public static final int novy_inzerat=0x7f040019;
        public static final int odesli_inzerat=0x7f040017;
        public static final int ok=0x7f04000b;
        public static final int on_hleda_jeho=0x7f040003;
        public static final int on_hleda_ji=0x7f040002;
        public static final int ona_hleda_jeho=0x7f040004;
        public static final int ona_hleda_ji=0x7f040005;
        public static final int perverz=0x7f040008;
        public static final int please_wait=0x7f04000a;
        public static final int pratele=0x7f040006;
        public static final int sms_send_info=0x7f04000f;
        public static final int swingers=0x7f040007;
        public static final int title_activity_main=0x7f040001;
        public static final int zadej_cislo=0x7f040016;
        public static final int zadej_inzerat=0x7f040015;
        public static final int ziskej_cislo=0x7f040010;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
