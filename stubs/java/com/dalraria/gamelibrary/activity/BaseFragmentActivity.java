// Missing piece of the project's unpublished game library: the base of its game activities.
package com.dalraria.gamelibrary.activity;

import androidx.fragment.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
