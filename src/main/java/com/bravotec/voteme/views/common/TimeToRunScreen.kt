/*
 * Lets the user pick one period from VoteDateUtils.predefinedPeriods and store it. TimeToRunScreen
 * reads the stored period once from DataTimeToRunProvider and passes it to PickLanguagesView,
 * which draws a caption and a rounded card holding one PeriodRow per predefined period. A tap on a
 * row sends that row's period back up, where it is saved through DataTimeToRunProvider and the
 * screen is popped. No selection state is shared between rows: each row only compares its own
 * period with the value read when the screen was first composed.
 */
package com.bravotec.voteme.views.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.bravotec.voteme.R
import com.bravotec.voteme.ui.theme.IOSDarkSystemBackground
import com.bravotec.voteme.ui.theme.IOSDarkSystemGroupedBackground
import com.bravotec.voteme.ui.theme.IOSSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSSystemBackground
import com.bravotec.voteme.ui.theme.IOSSystemGroupedBackground
import com.bravotec.voteme.utils.DataTimeToRunProvider
import com.bravotec.voteme.utils.VoteDateUtils
import java.util.Locale

@Composable
fun TimeToRunScreen(navController: NavHostController) {
    val context = LocalContext.current
    // remember reads the stored period only once per composition, so a later save is not reflected
    // here; onSelect leaves the screen straight after saving anyway.
    val selectedTimePeriod = remember { DataTimeToRunProvider.getTimeToRun() }

    // In the content modifier, background comes before both paddings, so the grouped colour also
    // fills the Scaffold's inner padding and the 16 dp margins.
    Scaffold(topBar = {
        TopAppBar(
            title = {
                Text(
                    text = context.getString(R.string.timetorun_title),
                    style = MaterialTheme.typography.h5
                )
            }
        )
    },
        content = { innerPadding ->
            PickLanguagesView(
                period = selectedTimePeriod,
                onSelect = { period ->
                    DataTimeToRunProvider.saveTimeToRun(period)
                    navController.popBackStack()
                },
                modifier =
                Modifier
                    .background(if (isSystemInDarkTheme()) IOSDarkSystemGroupedBackground else IOSSystemGroupedBackground)
                    .padding(innerPadding)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxSize()
            )
        })
}

/**
 * period is the currently stored value that each row is compared against, and onSelect is handed
 * to every row unchanged.
 */
@Composable
fun PickLanguagesView(
    period: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current


    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Locale.ROOT makes the uppercasing independent of the device locale; in Turkish, for
        // example, a lowercase i would otherwise become a dotted capital İ.
        Text(
            text = context.getString(R.string.timetorun_section_title).uppercase(Locale.ROOT),
            modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 8.dp),
            style = MaterialTheme.typography.caption.copy(color = IOSSecondaryLabel)
        )
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = if (isSystemInDarkTheme()) IOSDarkSystemBackground else IOSSystemBackground
        ) {
            LazyColumn {
                // The list has one item per predefined period, and the item index selects the
                // entry, which is converted with toInt().
                items(VoteDateUtils.predefinedPeriods.size) {
                    val rowPeriod = VoteDateUtils.predefinedPeriods[it].toInt()
                    // If the stored period matches none of the predefined values, no row is
                    // checked; if the list held duplicates, each matching row would be checked.
                    val checked = rowPeriod == period
                    PeriodRow(rowPeriod, checked, onSelect)
                    // A divider follows every row, including the last one.
                    Divider()
                }
            }
        }
    }
}

@Composable
fun PeriodRow(period: Int, isChecked: Boolean, onSelect: (Int) -> Unit) {
    val context = LocalContext.current
    // The initial isChecked is copied into local state, so after that only this row's own tap
    // changes its checkmark.
    val checked = remember { mutableStateOf(isChecked) }
    // The label is built from the period once and cached for as long as this row stays composed.
    val periodText = remember { VoteDateUtils.MinutesToStr(context, period) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The tap flips the local mark before reporting the period, so tapping the checked
                // row clears its mark but still saves that period.
                checked.value = !checked.value
                onSelect(period)
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = periodText,
            modifier = Modifier
                .padding(start = 4.dp, top = 12.dp, bottom = 12.dp),
            style = MaterialTheme.typography.subtitle1,
        )
        if (checked.value) {
            // The weighted spacer pushes the checkmark to the trailing edge of the row and is only
            // present while the row is checked.
            Spacer(modifier = Modifier.weight(1f))
            // A null contentDescription makes accessibility services skip the icon, and the
            // onSurface tint keeps it readable on the card in both themes.
            Image(
                painter = painterResource(id = R.drawable.ic_checkmark),
                modifier = Modifier
                    .width(24.dp)
                    .height(20.dp)
                    .padding(start = 4.dp, end = 4.dp),
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface)
            )
        }
    }
}
