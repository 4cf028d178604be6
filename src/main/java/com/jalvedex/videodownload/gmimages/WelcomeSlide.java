/*
 * Lists the five welcome screens in declaration order, each pairing the app name string as its
 * title with its own slide layout; the getters return these resource ids to whatever displays the
 * slides.
 */
package com.jalvedex.videodownload.gmimages;

 public enum WelcomeSlide
    {
        SCREEN1(R.string.app_name, R.layout.welcome_slider1),
            SCREEN2(R.string.app_name, R.layout.welcome_slider2),
            SCREEN3(R.string.app_name, R.layout.welcome_slider3),
			SCREEN4(R.string.app_name, R.layout.welcome_slider4),
			SCREEN5(R.string.app_name, R.layout.welcome_slider5);

        private int titleResourceId;
        private int layoutResourceId;

        WelcomeSlide(int title, int aLayoutResourceId)
        {
            titleResourceId = title;

            layoutResourceId = aLayoutResourceId;
        }

        public final int getTitleResourceId()
        {
            return titleResourceId;
        }
       

        public final int getLayoutResourceId()
        {
            return layoutResourceId;
        }
    }
