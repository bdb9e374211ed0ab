package com.caldenia.fabrication;

public final class R {

    public static final class drawable {
        public static int ic_launcher_foreground = 2131165328;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_clients_to_form = 2131230778;
        public static int action_detail_to_add_material = 2131230781;
        public static int action_detail_to_invoice_form = 2131230782;
        public static int action_detail_to_photos = 2131230783;
        public static int action_invoices_to_detail = 2131230786;
        public static int action_invoices_to_form = 2131230787;
        public static int action_login_to_dashboard = 2131230788;
        public static int action_materials_to_form = 2131230789;
        public static int action_projects_to_detail = 2131230795;
        public static int action_projects_to_form = 2131230796;
        public static int addProjectMaterialFragment = 2131230801;
        public static int bottom_nav = 2131230826;
        public static int btn_0 = 2131230831;
        public static int btn_1 = 2131230832;
        public static int btn_2 = 2131230833;
        public static int btn_3 = 2131230834;
        public static int btn_4 = 2131230835;
        public static int btn_5 = 2131230836;
        public static int btn_6 = 2131230837;
        public static int btn_7 = 2131230838;
        public static int btn_8 = 2131230839;
        public static int btn_9 = 2131230840;
        public static int btn_add = 2131230841;
        public static int btn_add_material = 2131230842;
        public static int btn_backspace = 2131230843;
        public static int btn_card = 2131230844;
        public static int btn_cash = 2131230845;
        public static int btn_clear = 2131230846;
        public static int btn_connect = 2131230847;
        public static int btn_continue = 2131230848;
        public static int btn_create = 2131230849;
        public static int btn_create_invoice = 2131230850;
        public static int btn_dot = 2131230851;
        public static int btn_login = 2131230852;
        public static int btn_mark_paid = 2131230853;
        public static int btn_navigate = 2131230854;
        public static int btn_photos = 2131230855;
        public static int btn_pick = 2131230856;
        public static int btn_reader = 2131230857;
        public static int btn_save = 2131230858;
        public static int btn_send = 2131230859;
        public static int btn_upload = 2131230860;
        public static int cb_gallery = 2131230866;
        public static int clientFormFragment = 2131230880;
        public static int clientsFragment = 2131230881;
        public static int confirm_layout = 2131230890;
        public static int dashboardFragment = 2131230905;
        public static int et_address = 2131230948;
        public static int et_business = 2131230949;
        public static int et_caption = 2131230950;
        public static int et_city = 2131230951;
        public static int et_client_id = 2131230952;
        public static int et_cost = 2131230953;
        public static int et_description = 2131230954;
        public static int et_due_date = 2131230955;
        public static int et_email = 2131230956;
        public static int et_labor_cost = 2131230957;
        public static int et_name = 2131230958;
        public static int et_password = 2131230959;
        public static int et_phone = 2131230960;
        public static int et_quantity = 2131230961;
        public static int et_reorder = 2131230962;
        public static int et_server_url = 2131230963;
        public static int et_state = 2131230964;
        public static int et_supplier = 2131230965;
        public static int et_title = 2131230966;
        public static int et_unit = 2131230967;
        public static int et_username = 2131230968;
        public static int et_zip = 2131230969;
        public static int fab_add = 2131230973;
        public static int invoiceDetailFragment = 2131231021;
        public static int invoiceFormFragment = 2131231022;
        public static int invoicesFragment = 2131231023;
        public static int items_container = 2131231027;
        public static int iv_login_logo = 2131231028;
        public static int iv_logo = 2131231029;
        public static int iv_photo = 2131231030;
        public static int iv_preview = 2131231031;
        public static int loginFragment = 2131231045;
        public static int materialFormFragment = 2131231052;
        public static int materialsFragment = 2131231073;
        public static int materials_container = 2131231074;
        public static int nav_graph = 2131231111;
        public static int nav_host_fragment = 2131231112;
        public static int photoUploadFragment = 2131231164;
        public static int photos_container = 2131231165;
        public static int posFragment = 2131231167;
        public static int progress = 2131231171;
        public static int projectDetailFragment = 2131231174;
        public static int projectFormFragment = 2131231175;
        public static int projectsFragment = 2131231176;
        public static int recycler_photos = 2131231180;
        public static int recycler_recent = 2131231181;
        public static int recycler_view = 2131231182;
        public static int spin_client = 2131231234;
        public static int spin_material = 2131231235;
        public static int spin_status = 2131231236;
        public static int spinner_category = 2131231237;
        public static int spinner_category_filter = 2131231238;
        public static int tv_active_projects = 2131231306;
        public static int tv_address = 2131231307;
        public static int tv_amount = 2131231308;
        public static int tv_biz_name = 2131231309;
        public static int tv_business = 2131231310;
        public static int tv_business_name = 2131231311;
        public static int tv_caption = 2131231312;
        public static int tv_client = 2131231313;
        public static int tv_cost = 2131231314;
        public static int tv_cost_preview = 2131231315;
        public static int tv_costs = 2131231316;
        public static int tv_date = 2131231317;
        public static int tv_email = 2131231318;
        public static int tv_error = 2131231319;
        public static int tv_low_stock = 2131231320;
        public static int tv_method = 2131231321;
        public static int tv_monthly_revenue = 2131231322;
        public static int tv_name = 2131231323;
        public static int tv_number = 2131231324;
        public static int tv_pending_invoices = 2131231325;
        public static int tv_phone = 2131231326;
        public static int tv_status = 2131231327;
        public static int tv_stock = 2131231328;
        public static int tv_stock_info = 2131231329;
        public static int tv_subtotal = 2131231330;
        public static int tv_tax = 2131231331;
        public static int tv_title = 2131231332;
        public static int tv_total = 2131231333;
        public static int tv_total_revenue = 2131231334;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_setup = 2131427357;
        public static int fragment_add_project_material = 2131427374;
        public static int fragment_client_form = 2131427375;
        public static int fragment_clients = 2131427376;
        public static int fragment_dashboard = 2131427377;
        public static int fragment_invoice_detail = 2131427378;
        public static int fragment_invoice_form = 2131427379;
        public static int fragment_invoices = 2131427380;
        public static int fragment_login = 2131427381;
        public static int fragment_material_form = 2131427382;
        public static int fragment_materials = 2131427383;
        public static int fragment_photo_upload = 2131427384;
        public static int fragment_pos = 2131427385;
        public static int fragment_project_detail = 2131427386;
        public static int fragment_project_form = 2131427387;
        public static int fragment_projects = 2131427388;
        public static int item_client = 2131427391;
        public static int item_invoice = 2131427392;
        public static int item_material = 2131427393;
        public static int item_payment = 2131427394;
        public static int item_photo = 2131427395;
        public static int item_project = 2131427396;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_CaldeniaFabrication = 2131886705;

        private style() {
        }
    }

    public static final class color {
        public static int accent = 2131034137;
        public static int accent_dark = 2131034138;
        public static int dark = 2131034161;
        public static int gray = 2131034208;
        public static int green = 2131034209;
        public static int light_bg = 2131034212;
        public static int navy = 2131034864;
        public static int orange = 2131034867;
        public static int red = 2131034876;
        public static int steel = 2131034883;
        public static int white = 2131034892;

        private color() {
        }
    }

    private R() {
    }
}
