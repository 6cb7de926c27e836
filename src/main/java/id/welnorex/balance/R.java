package id.welnorex.balance;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 0x7f060039;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 0x7f080061;
        public static int splash = 0x7f080071;
        public static int widget_balance_bg = 0x7f080075;
    }

    public static final class id {
        private id() {}

        public static int widgetMonth = 0x7f0900c7;
        public static int widgetRoot = 0x7f0900c8;
        public static int widgetStatus = 0x7f0900c9;
        public static int widgetSurplus = 0x7f0900ca;
        public static int widgetSurplusLabel = 0x7f0900cb;
        public static int widgetTotal = 0x7f0900cc;
        public static int widgetTotalLabel = 0x7f0900cd;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 0x7f0c001c;
        public static int widget_balance = 0x7f0c002e;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_foreground = 0x7f0d0001;
        public static int ic_launcher_round = 0x7f0d0002;
    }

    public static final class raw {
        private raw() {}

        public static int debt_alert = 0x7f0e0000;
        public static int debt_bell = 0x7f0e0001;
        public static int debt_chime = 0x7f0e0002;
        public static int debt_coin = 0x7f0e0003;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0f001c;
        public static int custom_url_scheme = 0x7f0f0025;
        public static int package_name = 0x7f0f0032;
        public static int title_activity_main = 0x7f0f0035;
        public static int widget_description = 0x7f0f0036;
        public static int widget_name = 0x7f0f0037;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f100005;
        public static int AppTheme_NoActionBar = 0x7f100006;
        public static int AppTheme_NoActionBarLaunch = 0x7f100007;
    }

    public static final class xml {
        private xml() {}

        public static int config = 0x7f120000;
        public static int file_paths = 0x7f120001;
        public static int widget_balance_info = 0x7f120003;
    }
}
