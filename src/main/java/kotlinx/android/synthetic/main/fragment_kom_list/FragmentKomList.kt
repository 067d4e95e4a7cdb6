package kotlinx.android.synthetic.main.fragment_kom_list

// View properties of layout fragment_kom_list for the files that import this package (stand-in for the
// Kotlin Android Extensions plugin): each one looks its view up by id.

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zalvifen.classic.R

val Fragment.mRecyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!
val Fragment.mSmartRefreshLayout: SmartRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)!!
