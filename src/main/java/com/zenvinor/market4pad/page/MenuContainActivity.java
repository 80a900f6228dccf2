/*
 * Hosts one fragment chosen by the "position" intent extra, which defaults to 0 when absent.
 */
package com.zenvinor.market4pad.page;

import android.app.Activity;
import android.os.Bundle;

import com.zenvinor.market4pad.page.forum.ForumMenuFragment;
import com.zenvinor.market4pad.page.postsale.PostsaleFragment;
import com.alvoza.chinapaderstorehd.R;

public class MenuContainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_menu_container);

        int position = getIntent().getIntExtra("position", 0);

        // Positions 0 to 3 open the forum menu at that position; larger ones open the post-sale
        // page at position % 4, so 5 maps to 1. Both fragments are added under the tag "postsale".
        if (position < 4) {
            getFragmentManager().beginTransaction().add(R.id.layoutContainer, new ForumMenuFragment(position), "postsale").commit();
        } else {
            getFragmentManager().beginTransaction().add(R.id.layoutContainer, new PostsaleFragment((position % 4)), "postsale").commit();
        }
    }

}
