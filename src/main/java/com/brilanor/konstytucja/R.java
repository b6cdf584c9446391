package com.brilanor.konstytucja;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int div=0x7f020000;
        public static final int drawable=0x7f020001;
        public static final int ic_menu_info=0x7f020002;
        public static final int ic_menu_resize=0x7f020003;
        public static final int ic_menu_search=0x7f020004;
        public static final int ic_menu_tag=0x7f020005;
        public static final int icon=0x7f020006;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int bookmarks=0x7f030001;
        public static final int buttons=0x7f030002;
        public static final int eula=0x7f030003;
        public static final int kodeks=0x7f030004;
        public static final int list=0x7f030005;
        public static final int main=0x7f030006;
        public static final int strona=0x7f030007;
        public static final int two_lines=0x7f030008;
    }
    public static final class xml {
        public static final int searchable=0x7f040000;
    }
    public static final class string {
        public static final int add_bookmark=0x7f07000d;
		public static final int bookmark=0x7f070002;
        public static final int medium = 0x7f070008;
        public static final int updates = 0x7f07000c;
        public static final int large = 0x7f070009;
        public static final int others_app = 0x7f070005;
        public static final int rate_me = 0x7f070006;
        public static final int about = 0x7f070004;
        public static final int about_title = 0x7f07000b;
        public static final int about_text = 0x7f07000e;
        public static final int xlarge = 0x7f07000a;
        public static final int small = 0x7f070007;
        public static final int settings_label = 0x7f070003;
        public static final int szukaj = 0x7f070001;
        public static final int app_name = 0x7f070000;
    }
    
    public static final class id {
        public static final int about = 0x7f0b001b;
        public static final int wstecz = 0x7f0b0009;
        public static final int kasuj = 0x7f0b000a;
        public static final int przod = 0x7f0b000b;

        public static final int tab1 = 0x7f0b0003;
        public static final int message = 0x7f0b0001;
        public static final int scrollView = 0x7f0b0000;
        public static final int Scroll = 0x7f0b000e;
        public static final int ramka = 0x7f0b000d;
        public static final int LinearKodeks = 0x7f0b000c;
        public static final int ekran=0x7f0b000f;
        public static final int linearLayout1=0x7f0b0010;
        public static final int label = 0x7f0b0011;
        public static final int listView=0x7f0b0012;
        public static final int lotdodopiecia=0x7f0b0013;
        public static final int nrOfSheets=0x7f0b0014;
        public static final int seekbar = 0x7f0b0015;
        public static final int settings = 0x7f0b0016;
        public static final int linearLayout3 = 0x7f0b0002;
        public static final int linearLayout111 = 0x7f0b0008;
        public static final int listView1 = 0x7f0b0004;
        public static final int tab2 = 0x7f0b0006;
        public static final int listView2 = 0x7f0b0007;
		public static final int button = 0x7f0b0005;
        public static final int large = 0x7f0b0019;
        public static final int medium = 0x7f0b0018;
        public static final int small = 0x7f0b0017;
 		public static final int xlarge = 0x7f0b001a;
        public static final int bookmark = 0x7f0b001d;
        public static final int szukaj = 0x7f0b001c;

    }
    public static final class raw {
        public static final int konstytucja = 0x7f050000;
        public static final int preambula = 0x7f050001;
        public static final int rozdzial1 = 0x7f050002;
        public static final int rozdzial10 = 0x7f050003;
        public static final int rozdzial11 = 0x7f050004;
        public static final int rozdzial12 = 0x7f050005;
        public static final int rozdzial13 = 0x7f050006;
        public static final int rozdzial2 = 0x7f050007;
        public static final int rozdzial3 = 0x7f050008;
        public static final int rozdzial4 = 0x7f050009;
        public static final int rozdzial5 = 0x7f05000a;
        public static final int rozdzial6 = 0x7f05000b;
        public static final int rozdzial7 = 0x7f05000c;
        public static final int rozdzial8 = 0x7f05000d;
        public static final int rozdzial9 = 0x7f05000e;
    }
    public static final class array {
        public static final int listOfChapter = 0x7f060000;
    }
    
    public static final class menu {
        public static final int menu = 0x7f0a0000;
        
        public static final int menuszukaj = 0x7f0a0001;
    }
    
    public static final class style {
        public static final int Fullscreen=0x7f090001;
        public static final int Light = 0x7f090002;
        public static final int LightListView = 0x7f090000;
        public static final int TextAppearance = 0x7f090003;
    }
    
    public static final class color {
		public static final int custom_theme_color = 0x7f080000;
    }
}
