package com.mellario.appui.sole;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int skypay_bg_4 = 0x7f020001;
		public static final int skypay_cancel_up = 0x7f020002;
		public static final int skypay_confirm_down = 0x7f020003;
		public static final int skypay_confirm_up = 0x7f020004;
		public static final int skypay_tip_sky = 0x7f020005;
	}

	public static final class id {
		public static final int skypay_appui_ll = 0x7f050000;
		public static final int skypay_bg = 0x7f050003;
		public static final int skypay_cancel = 0x7f050005;
		public static final int skypay_confirm = 0x7f050006;
		public static final int skypay_ly = 0x7f050001;
		public static final int skypay_tip2 = 0x7f050004;
		public static final int skypay_tip_sky = 0x7f050007;
		public static final int skypay_title = 0x7f050002;
	}

	public static final class layout {
		public static final int sky_payui = 0x7f030000;
	}

	public static final class string {
		public static final int action_settings = 0x7f040001;
		public static final int app_name = 0x7f040000;
		public static final int hello_world = 0x7f040002;
	}
}
