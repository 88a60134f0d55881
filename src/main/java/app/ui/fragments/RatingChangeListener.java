package app.ui.fragments;

import android.widget.RatingBar;

public class RatingChangeListener implements android.widget.RatingBar.OnRatingBarChangeListener {
        private final ShowDetailFragment ratingOwner;

        public RatingChangeListener(ShowDetailFragment ratingOwner) {
            this.ratingOwner = ratingOwner;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // fromUser is true only for changes made by the user, so a rating set from code does not
            // trigger a submit. Example: 3.5 shows "3.5/5".
            if (fromUser) {
                ratingOwner.ratingText.setText(rating+"/5");
                ratingOwner.submitRating(ratingOwner.show);
            }
        }
    }
