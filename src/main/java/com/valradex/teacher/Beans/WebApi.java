package com.valradex.teacher.Beans;

/**
 * Web service key and endpoint URLs
 */
public class WebApi {
        /**
         * This value is sent as the Authorization header, for example on the logout request.
         */
        public static String static_key= "YOUR_API_KEY";
        /**
         * Each endpoint string is built once, when the class loads. Reassigning BaseURL afterwards
         * does not change the endpoints already built. The system property webapi.base, when set,
         * replaces the default address.
         */
        public static String BaseURL=System.getProperty("webapi.base", "https://school-portal.example/mobapp_ver1api/teacherv1/");
        public static String Login=BaseURL+"login";
        public static String forgetpassword=BaseURL+"forgot";
        public static String attendance=BaseURL+"give_attendance";
        public static String send_homework=BaseURL+"send_homework";
        public static String get_subjects=BaseURL+"getsubjects";
        public static String take_attendance=BaseURL+"take_attendance";
        public static String change_password=BaseURL+"change_password";
        public static String default_class=BaseURL+"update_teacher";
        public static String show_homework=BaseURL+"show_homework";
        public static String show_generalcomments=BaseURL+"show_generalcomments";
        public static String general_work_class=BaseURL+"send_overal_generalwork";
        public static String Logout=BaseURL+"teacher_logout";
        public static String send_Ind_work=BaseURL+"send_ind_work";




}
