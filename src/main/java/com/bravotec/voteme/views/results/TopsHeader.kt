/*
 * Draws the header above the top winners list inside a lazy list: a 32 dp gap, a title that
 * carries the number of winners in upper case, then a divider.
 */
package com.bravotec.voteme.views.results

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.ModelIO.StoreResultsOutput
import com.bravotec.voteme.R

class TopsHeader(private val context: Context, private val winners:List<StoreResultsOutput>){
    @Composable
    operator fun LazyItemScope.invoke(){
        Spacer(modifier = Modifier.height(32.dp))
        val titleTopWinners = context.getString(R.string.ballot_top_title)
        // The resource is a format string: with three winners, 3 fills its placeholder.
        // String.format formats the number with the default locale.
        val titleTops = String.format(titleTopWinners, winners.size)
        WinnerHeaderCount(msg = titleTops.uppercase())
        Divider()
    }
}
