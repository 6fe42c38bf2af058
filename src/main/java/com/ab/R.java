package com.ab;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020021;
        public static final int ic_pulltorefresh_arrow=0x7f020022;
        public static final int ic_pulltorefresh_arrow_up=0x7f020023;
    }
    public static final class layout {
        public static final int refresh_footer=0x7f03000e;
        public static final int refresh_header=0x7f03000f;
    }
    public static final class id {
        public static final int pull_to_load_image=0x7f080038;
        public static final int pull_to_load_progress=0x7f080037;
        public static final int pull_to_load_text=0x7f080039;
        public static final int pull_to_refresh_header=0x7f080036;
        public static final int pull_to_refresh_image=0x7f08003b;
        public static final int pull_to_refresh_progress=0x7f08003a;
        public static final int pull_to_refresh_text=0x7f08003c;
        public static final int pull_to_refresh_updated_at=0x7f08003d;
    }
    public static final class string {
        public static final int pull_to_refresh_footer_pull_label=0x7f040005;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f040006;
        public static final int pull_to_refresh_footer_release_label=0x7f040004;
        public static final int pull_to_refresh_pull_label=0x7f040001;
        public static final int pull_to_refresh_refreshing_label=0x7f040003;
        public static final int pull_to_refresh_release_label=0x7f040002;
        public static final int app_name=0x7f040000;
        public static final int pull_to_refresh_update_date=0x7f040007;
    
    }
}
