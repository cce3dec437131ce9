/*
 * Draws a phone poster card with the movie's image, its name, an optional lock icon and a
 * watch-progress bar. An unprotected card calls onClick on tap. A protected card opens a PIN
 * dialog instead. On confirm, the dialog passes onRequestPin an action that closes the dialog and
 * calls onClick, together with the digits entered. A false answer keeps the dialog open and marks
 * the field as wrong. Cancelling or dismissing only closes the dialog.
 */
package com.talrorix.app.presentation.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talrorix.app.R
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.surfacePremium

/**
 * Phone poster card. A protected movie asks for the parental PIN first; onRequestPin runs the
 * action and answers true when the PIN is right.
 */
@Composable
fun MovieItem(
    movie: VodItem,
    isProtected: Boolean,
    progress: Float,
    onClick: () -> Unit,
    onRequestPin: (action: () -> Unit, pin: String) -> Boolean
) {
    // askPin is remembered without a key, so it lasts only while this card stays in composition.
    // It alone decides whether the dialog is shown.
    var askPin by remember { mutableStateOf(false) }
    // A protected card never calls onClick directly. The only path to onClick is the action handed
    // to onRequestPin.
    Column(Modifier.clickable { if (isProtected) askPin = true else onClick() }) {
        Box(Modifier.fillMaxWidth().aspectRatio(0.68f).clip(RoundedCornerShape(12.dp)).background(surfacePremium)) {
            AsyncImage(model = movie.streamIcon, contentDescription = movie.name, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            if (isProtected) Icon(Icons.Default.Lock, null, Modifier.align(Alignment.Center).size(40.dp), tint = goldPrimary)
            // progress is a width fraction: 0.25 draws a 4dp bar across a quarter of the poster's
            // bottom edge, and 0 or less draws nothing. fillMaxWidth accepts fractions from 0 to
            // 1, so values are expected within that range.
            if (progress > 0f) Box(Modifier.align(Alignment.BottomStart).fillMaxWidth(progress).height(4.dp).background(goldPrimary))
        }
        Text(movie.name, color = Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 6.dp))
    }
    if (askPin) {
        // pin and wrong are remembered inside the if block, so each time the dialog opens they
        // start again as empty and false.
        var pin by remember { mutableStateOf("") }
        var wrong by remember { mutableStateOf(false) }
        // Input keeps digits only, so typing "12a3" leaves "123", and any edit clears the error
        // flag. Confirm stores the negation of onRequestPin's result: false turns on the
        // incorrect_pin message. Closing the dialog and calling onClick happen only if
        // onRequestPin runs the action it was given.
        AlertDialog(
            onDismissRequest = { askPin = false },
            title = { Text(stringResource(R.string.security_pin)) },
            text = {
                OutlinedTextField(
                    value = pin,
                    onValueChange = { pin = it.filter(Char::isDigit); wrong = false },
                    singleLine = true,
                    isError = wrong,
                    supportingText = { if (wrong) Text(stringResource(R.string.incorrect_pin)) },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
            },
            confirmButton = {
                TextButton(onClick = { wrong = !onRequestPin({ askPin = false; onClick() }, pin) }) { Text(stringResource(R.string.confirm)) }
            },
            dismissButton = { TextButton(onClick = { askPin = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}
