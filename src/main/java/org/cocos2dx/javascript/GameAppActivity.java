package org.cocos2dx.javascript;

import android.os.Bundle;

import com.quavafen.luckyelements.R;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.utils.view.ActivityStyleUtils;

/**
 * Hosts the game screen; the game itself runs as an AppActivity fragment rather than in this
 * activity.
 */
public class GameAppActivity extends BaseActivity {

    private static final String TAG = "GameAppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ActivityStyleUtils.applyStyle(this);

        setContentView(R.layout.activity_xcocos_game_layout);
        // AppActivity is added into the layout's root container, so that id must exist in
        // activity_xcocos_game_layout. A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root,new AppActivity()).commit();
        }
    }

}
