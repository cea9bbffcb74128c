package info.lx137.abcxiaoxueenglish1a;

public final class R {
    public static final class array {
        public static final int UMageList=0x7f080000;
        public static final int UMgenderList=0x7f080001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int old_umeng_analyse_write_feedback_normal=0x7f02004b;
        public static final int old_umeng_analyse_write_feedback_pressed=0x7f02004c;
        public static final int umeng_analyse_blank_selector=0x7f020060;
        public static final int umeng_analyse_bottom_banner=0x7f020061;
        public static final int umeng_analyse_dev_bubble=0x7f020062;
        public static final int umeng_analyse_feedback_bar_bg=0x7f020063;
        public static final int umeng_analyse_feedback_list_item=0x7f020064;
        public static final int umeng_analyse_feedback_list_item_pressed=0x7f020065;
        public static final int umeng_analyse_feedback_list_item_selector=0x7f020066;
        public static final int umeng_analyse_gradient_green=0x7f020067;
        public static final int umeng_analyse_gradient_orange=0x7f020068;
        public static final int umeng_analyse_gray_frame=0x7f020069;
        public static final int umeng_analyse_point_new=0x7f02006a;
        public static final int umeng_analyse_point_normal=0x7f02006b;
        public static final int umeng_analyse_see_list_normal=0x7f02006c;
        public static final int umeng_analyse_see_list_pressed=0x7f02006d;
        public static final int umeng_analyse_see_list_selector=0x7f02006e;
        public static final int umeng_analyse_submit_selector=0x7f02006f;
        public static final int umeng_analyse_top_banner=0x7f020070;
        public static final int umeng_analyse_user_bubble=0x7f020071;
        public static final int umeng_analyse_write_feedback_normal=0x7f020072;
        public static final int umeng_analyse_write_feedback_pressed=0x7f020073;
        public static final int umeng_analyse_write_feedback_selector=0x7f020074;
    }
    public static final class id {
        public static final int feedback=0x7f05002d;
        public static final int feedback_age_spinner=0x7f05005e;
        public static final int feedback_content=0x7f05005d;
        public static final int feedback_gender_spinner=0x7f05005f;
        public static final int feedback_submit=0x7f050060;
        public static final int feedback_title=0x7f05005c;
        public static final int feedback_umeng_title=0x7f05005b;
        public static final int umengBannerTop=0x7f05005a;
        public static final int umeng_analyse_app=0x7f050036;
        public static final int umeng_analyse_appIcon=0x7f050037;
        public static final int umeng_analyse_atomLinearLayout=0x7f05003d;
        public static final int umeng_analyse_atom_left_margin=0x7f05003e;
        public static final int umeng_analyse_atom_right_margin=0x7f050042;
        public static final int umeng_analyse_atomtxt=0x7f050040;
        public static final int umeng_analyse_bottom_sub=0x7f050044;
        public static final int umeng_analyse_bubble=0x7f05003f;
        public static final int umeng_analyse_btnSendFb=0x7f050046;
        public static final int umeng_analyse_description=0x7f05003b;
        public static final int umeng_analyse_dev_reply=0x7f05004b;
        public static final int umeng_analyse_editTxtFb=0x7f050045;
        public static final int umeng_analyse_exitBtn=0x7f05004f;
        public static final int umeng_analyse_feedback_age_spinner=0x7f050055;
        public static final int umeng_analyse_feedback_content=0x7f050054;
        public static final int umeng_analyse_feedback_conversation_title=0x7f050043;
        public static final int umeng_analyse_feedback_gender_spinner=0x7f050056;
        public static final int umeng_analyse_feedback_see_list_btn=0x7f050053;
        public static final int umeng_analyse_feedback_submit=0x7f050057;
        public static final int umeng_analyse_feedback_umeng_title=0x7f050052;
        public static final int umeng_analyse_feedbackpreview=0x7f05004a;
        public static final int umeng_analyse_imgBtn_submitFb=0x7f050048;
        public static final int umeng_analyse_new_dev_reply_box=0x7f05004e;
        public static final int umeng_analyse_new_reply_alert_title=0x7f05004d;
        public static final int umeng_analyse_new_reply_notifier=0x7f050049;
        public static final int umeng_analyse_notification=0x7f050039;
        public static final int umeng_analyse_progress_bar=0x7f05003c;
        public static final int umeng_analyse_progress_text=0x7f050038;
        public static final int umeng_analyse_rootId=0x7f050051;
        public static final int umeng_analyse_see_detail_btn=0x7f050050;
        public static final int umeng_analyse_stateOrTime=0x7f050041;
        public static final int umeng_analyse_state_or_date=0x7f05004c;
        public static final int umeng_analyse_title=0x7f05003a;
        public static final int umeng_analyse_um_feedbacklist_title=0x7f050047;
    }
    public static final class layout {
        public static final int umeng_analyse_download_notification=0x7f030008;
        public static final int umeng_analyse_feedback_atom=0x7f030009;
        public static final int umeng_analyse_feedback_conversation=0x7f03000a;
        public static final int umeng_analyse_feedback_conversation_item=0x7f03000b;
        public static final int umeng_analyse_feedback_conversations=0x7f03000c;
        public static final int umeng_analyse_feedback_conversations_item=0x7f03000d;
        public static final int umeng_analyse_feedback_list_item=0x7f03000e;
        public static final int umeng_analyse_new_reply_alert_dialog=0x7f03000f;
        public static final int umeng_analyse_send_feedback=0x7f030010;
        public static final int umeng_feedback=0x7f030011;
    }
    public static final class menu {
    }
    public static final class raw {
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f060068;
        public static final int UMBreak_Network=0x7f060063;
        public static final int UMContentTooLong=0x7f06004d;
        public static final int UMDeleteFeedback=0x7f06005d;
        public static final int UMDeleteMsg=0x7f06005f;
        public static final int UMDeleteThread=0x7f06005b;
        public static final int UMDialog_InstallAPK=0x7f06006c;
        public static final int UMEmptyFbNotAllowed=0x7f06004c;
        public static final int UMFbList_ListItem_State_Fail=0x7f060050;
        public static final int UMFbList_ListItem_State_ReSend=0x7f06004e;
        public static final int UMFbList_ListItem_State_Sending=0x7f06004f;
        public static final int UMFb_Atom_State_Resend=0x7f060052;
        public static final int UMFb_Atom_State_Sending=0x7f060051;
        public static final int UMFeedbackContent=0x7f060057;
        public static final int UMFeedbackConversationTitle=0x7f060055;
        public static final int UMFeedbackListTitle=0x7f060054;
        public static final int UMFeedbackSummit=0x7f060058;
        public static final int UMFeedbackTitle=0x7f060056;
        public static final int UMFeedbackUmengTitle=0x7f060053;
        public static final int UMGprsCondition=0x7f060066;
        public static final int UMNewReplyAlertTitle=0x7f06005a;
        public static final int UMNewReplyFlick=0x7f060060;
        public static final int UMNewReplyHint=0x7f060062;
        public static final int UMNewReplyTitle=0x7f060061;
        public static final int UMNewVersion=0x7f060065;
        public static final int UMNotNow=0x7f06006a;
        public static final int UMResendFeedback=0x7f06005e;
        public static final int UMToast_IsUpdating=0x7f06006b;
        public static final int UMUpdateNow=0x7f060067;
        public static final int UMUpdateTitle=0x7f060064;
        public static final int UMUpdatingNow=0x7f060069;
        public static final int UMViewFeedback=0x7f06005c;
        public static final int UMViewThread=0x7f060059;
    }
    public static final class style {
    }
    public static final class styleable {
        public static final int[] com_umeng_example_EGLogo={
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
    }
}
