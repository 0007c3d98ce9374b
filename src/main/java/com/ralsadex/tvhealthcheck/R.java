package com.ralsadex.tvhealthcheck;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ban=0x7f020000;
        public static final int btn_style=0x7f020001;
        public static final int focus=0x7f020002;
        public static final int focus_on=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int mainview=0x7f020005;
        public static final int tcl_btn_default=0x7f020006;
        public static final int tcl_btn_default_normal=0x7f020007;
        public static final int tcl_btn_default_normal_disable=0x7f020008;
        public static final int tcl_btn_default_normal_disable_focused=0x7f020009;
        public static final int tcl_btn_default_normal_enable=0x7f02000a;
        public static final int tcl_btn_default_pressed=0x7f02000b;
        public static final int tcl_btn_default_selected=0x7f02000c;
        public static final int titlebar_line=0x7f02000d;
        public static final int uploadview=0x7f02000e;
    }
    public static final class id {
        public static final int action_settings=0x7f080014;
        public static final int flowingTextView1=0x7f080002;
        public static final int flowingTextView2=0x7f080003;
        public static final int flowingTextView3=0x7f080004;
        public static final int instruction_textview=0x7f080008;
        public static final int left_icon=0x7f080012;
        public static final int left_text=0x7f080013;
        public static final int progressTextView=0x7f08000e;
        public static final int progressbar=0x7f08000d;
        public static final int reg_code_textview=0x7f080006;
        public static final int reg_code_textview2=0x7f08000b;
        public static final int start_faultdiagnose=0x7f080009;
        public static final int stop_faultdiagnose2=0x7f080010;
        public static final int titleTextView=0x7f080007;
        public static final int titleTextView2=0x7f08000c;
        public static final int title_bar_view=0x7f080011;
        public static final int transmitting_textview2=0x7f08000f;
        public static final int upload_no=0x7f080001;
        public static final int upload_yes=0x7f080000;
        public static final int view1=0x7f080005;
        public static final int view2=0x7f08000a;
    }
    public static final class layout {
        public static final int bootdialog=0x7f030000;
        public static final int floating=0x7f030001;
        public static final int hidestart=0x7f030002;
        public static final int main_activity=0x7f030003;
        public static final int mydialog=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int TCL_FaultDiagnose_System=0x7f050008;
        public static final int TCL_floatingString=0x7f050009;
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int capture_instruction1=0x7f050018;
        public static final int capture_instruction2=0x7f050019;
        public static final int capture_instruction3=0x7f05001a;
        public static final int current_number=0x7f050011;
        public static final int current_number2=0x7f05001b;
        public static final int current_regcode=0x7f050010;
        public static final int dialog_no=0x7f05000e;
        public static final int dialog_nonet=0x7f050024;
        public static final int dialog_uploadfail=0x7f050025;
        public static final int dialog_yes=0x7f05000d;
        public static final int exit_faultdiagnose=0x7f050007;
        public static final int external_cannot_write=0x7f050026;
        public static final int full_app_name=0x7f050001;
        public static final int hello_world=0x7f050003;
        public static final int input_media=0x7f050023;
        public static final int instruction1_end=0x7f050014;
        public static final int instruction1_start=0x7f050013;
        public static final int instruction2=0x7f050015;
        public static final int instruction3=0x7f050016;
        public static final int instruction4=0x7f050017;
        public static final int instruction_title=0x7f050012;
        public static final int media_out=0x7f05000f;
        public static final int minute=0x7f05001d;
        public static final int no_space=0x7f050021;
        public static final int no_space_ext=0x7f050022;
        public static final int pleaseInputCode=0x7f05000a;
        public static final int second=0x7f05001e;
        public static final int start_faultdiagnose=0x7f050004;
        public static final int stop_faultdiagnose=0x7f050005;
        public static final int transmit_finish=0x7f05001f;
        public static final int transmitting=0x7f050020;
        public static final int upload_ask=0x7f05000c;
        public static final int upload_faultdiagnose=0x7f050006;
        public static final int used_time=0x7f05001c;
        public static final int warnning=0x7f05000b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
