/*
 * Builds the sign-in screen as two columns: branding on the left, and on the right a card where
 * the user signs in either with username, password and host or with a single M3U URL. The typed
 * values, the chosen mode and password visibility live in remembered state inside LoginScreen. The
 * login result and the remember-me flag come from LoginViewModel. The LOGIN button passes the
 * active mode's fields to the matching view model method, and the screen then shows a spinner, an
 * error line, or calls onLoginSuccess depending on the state the view model reports.
 * PremiumTextField is the shared input behind every field, adding a focus animation and an
 * optional password toggle.
 */
package com.talrorix.app.presentation.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrorix.app.R
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveFloat
import com.talrorix.app.presentation.theme.adaptiveSp
import com.talrorix.app.presentation.theme.backgroundDeep
import com.talrorix.app.presentation.theme.errorRed
import com.talrorix.app.presentation.theme.glassBorder
import com.talrorix.app.presentation.theme.glassSurface
import com.talrorix.app.presentation.theme.goldGradient
import com.talrorix.app.presentation.theme.goldPrimary
import com.talrorix.app.presentation.theme.neonBlue
import com.talrorix.app.presentation.theme.surfacePremium
import com.talrorix.app.presentation.theme.textPrimaryDark
import com.talrorix.app.presentation.theme.textSecondaryDark
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.talrorix.app.presentation.theme.GlassBorder
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.SurfacePremium
import com.talrorix.app.presentation.theme.TextPrimaryDark
import com.talrorix.app.presentation.theme.TextSecondaryDark
import com.talrorix.app.presentation.theme.TextTertiaryDark

/**
 * Navigation is left to the caller through the three callbacks; the view model defaults to the one
 * Hilt supplies for the current navigation destination, so tests or previews can pass their own.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToPlaylists: () -> Unit,
    onNavigateToPrivacy: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    // Form values are kept here rather than in the view model. Because every field is remembered
    // at this level, switching between Xtream and M3U keeps what was typed in the hidden mode, but
    // remember alone does not carry the values across the Activity being recreated.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var host by remember { mutableStateOf("") }
    var m3uUrl by remember { mutableStateOf("") }
    // False means the Xtream fields (username, password, host) are shown first; the tabs below are
    // the only place that changes it.
    var isM3uMode by remember { mutableStateOf(false) }
    var passwordVisible by remember { mutableStateOf(false) }
    // Held in a local val so the later `is` checks can smart cast it; that is how the error branch
    // reaches `message` without a cast.
    val loginState = viewModel.loginState
    var visible by remember { mutableStateOf(false) }
    // Only read here; changes go through viewModel.toggleRememberMe, and the checkbox shows
    // whatever the view model then reports.
    var rememberMe = viewModel.rememberMe

    // Keyed on loginState, so the effect restarts each time a different state value arrives and
    // calls onLoginSuccess once per arrival of Success; a Loading or Error state just cancels the
    // previous run and does nothing.
    LaunchedEffect(loginState) {
        if (loginState is LoginState.Success) onLoginSuccess()
    }

    // Runs once after the first composition, flipping visible from false to true so
    // AnimatedVisibility plays its enter transition; if visible started as true, the content would
    // appear at once with no animation.
    LaunchedEffect(Unit) { visible = true }

    // Box children are drawn in order, so the two glows declared first sit behind the animated
    // content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundDeep)
    ) {
        // Ambient Glows
        Box(
            Modifier
                .size(600.dp)
                .offset(x = (-250).dp, y = (-150).dp)
                .background(goldPrimary.copy(alpha = 0.04f), RoundedCornerShape(300.dp))
        )
        // Aligned to the bottom-end corner and then pushed 100dp further out, so only part of this
        // 400dp circle (200dp radius on a 400dp box) shows inside the screen; the first glow is
        // likewise a 600dp circle shifted up and left.
        Box(
            Modifier
                .size(400.dp)
                .align(Alignment.BottomEnd)
                .offset(x = 100.dp, y = 100.dp)
                .background(neonBlue.copy(alpha = 0.02f), RoundedCornerShape(200.dp))
        )

        // Fade lasts 1200 ms and slide 1000 ms; the slide lambda returns -40, so the content
        // starts 40 pixels left of its final place and moves right while fading in.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(tween(1200)) + slideInHorizontally(tween(1000)) { -40 }
        ) {
            // The two columns split the width by weight 1 to 1.2, for example 1100dp of space
            // after padding gives about 500dp for branding and 600dp for the form;
            // systemBarsPadding keeps both clear of status and navigation bars.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = adaptiveDp(16.dp, 32.dp, 64.dp))
                    .systemBarsPadding(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Branding column; the end padding keeps its text from running into the form card.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = adaptiveDp(16.dp, 32.dp, 40.dp)),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Center
                ) {
                    // LOGO COM GLOW
                    Surface(
                        modifier = Modifier
                            .size(adaptiveDp(40.dp, 60.dp, 80.dp))
                            .shadow(
                                elevation = 25.dp,
                                shape = RoundedCornerShape(24.dp),
                                spotColor = goldPrimary
                            ),
                        shape = RoundedCornerShape(24.dp),
                        color = surfacePremium,
                        border = BorderStroke(1.dp, goldPrimary.copy(alpha = 0.4f))
                    ) {
                        // The logo box shows only the first character of the app_name string;
                        // take(1) returns an empty string if the resource is empty, so nothing is
                        // drawn rather than failing.
                        Box(contentAlignment = Alignment.Center) {
                            Text(
                                stringResource(R.string.app_name).take(1),
                                style = MaterialTheme.typography.displaySmall.copy(
                                    brush = goldGradient,
                                    fontSize = adaptiveSp(22.sp, 32.sp, 44.sp),
                                    fontWeight = FontWeight.Black
                                )
                            )
                        }
                    }

                    Spacer(Modifier.height(adaptiveDp(12.dp, 20.dp, 24.dp)))
                    // Same gradient brush as the logo letter, with wide letter spacing; sizes here
                    // and elsewhere are passed to adaptiveSp and adaptiveDp as three values.
                    Text(
                        text = stringResource(R.string.app_name),
                        style = MaterialTheme.typography.displayMedium.copy(
                            brush = goldGradient,
                            fontSize = adaptiveSp(24.sp, 36.sp, 48.sp),
                            fontWeight = FontWeight.Black,
                            letterSpacing = 6.sp
                        )
                    )
                    Text(
                        stringResource(R.string.ultimate_experience),
                        style = MaterialTheme.typography.titleLarge.copy(
                            color = textSecondaryDark,
                            fontSize = adaptiveSp(10.sp, 14.sp, 18.sp),
                            fontWeight = FontWeight.Light,
                            letterSpacing = 3.sp
                        )
                    )
                    Spacer(Modifier.height(adaptiveDp(20.dp, 40.dp, 60.dp)))

                    val uriHandler = LocalUriHandler.current
                    // Remembered per composition of this column; it is only set by the
                    // onFocusChanged callback on the Surface below.
                    var isCtaFocused by remember { mutableStateOf(false) }
                    // When isCtaFocused is true the card grows to 1.05 scale, its fill becomes
                    // gold at 0.15 alpha and its border turns full gold; otherwise it is glass at
                    // 0.05 alpha with a 0.2-alpha gold border.
                    Surface(
                        modifier = Modifier
                            .onFocusChanged { isCtaFocused = it.isFocused }
                            .graphicsLayer {
                                // Scaling happens inside graphicsLayer, so the card is drawn
                                // larger without changing the space it takes in the layout and
                                // without pushing neighbouring items.
                                scaleX = if (isCtaFocused) 1.05f else 1f
                                scaleY = if (isCtaFocused) 1.05f else 1f
                            },
                        shape = RoundedCornerShape(20.dp),
                        color = (if (isCtaFocused) goldPrimary else glassSurface)
                            .copy(alpha = if (isCtaFocused) 0.15f else 0.05f),
                        border = BorderStroke(
                            1.dp,
                            if (isCtaFocused) goldPrimary else goldPrimary.copy(alpha = 0.2f)
                        )
                    ) {
                        // Text colour follows the same focus flag as the card, gold when focused
                        // and secondary grey otherwise.
                        Text(
                            stringResource(R.string.best_server_cta),
                            modifier = Modifier.padding(
                                horizontal = adaptiveDp(12.dp, 16.dp, 20.dp),
                                vertical = adaptiveDp(8.dp, 10.dp, 12.dp)
                            ),
                            color = if (isCtaFocused) goldPrimary else textSecondaryDark,
                            fontSize = adaptiveSp(10.sp, 12.sp, 14.sp),
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // Form column; fillMaxHeight together with Arrangement.Center keeps the card
                // vertically centred whatever its height.
                Column(
                    modifier = Modifier
                        .weight(1.2f)
                        .fillMaxHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // widthIn caps the card before fillMaxWidth, so it takes the full column width
                    // only up to the cap. clip comes before background and border, so the glass
                    // fill and outline follow the same 32dp rounded corners.
                    Box(
                        modifier = Modifier
                            .widthIn(max = adaptiveDp(360.dp, 420.dp, 460.dp))
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(32.dp))
                            .background(glassSurface)
                            .border(1.dp, glassBorder, RoundedCornerShape(32.dp))
                            .padding(
                                horizontal = adaptiveDp(16.dp, 24.dp, 32.dp),
                                vertical = adaptiveDp(4.dp, 10.dp, 16.dp)
                            )
                    ) {
                        Column {
                            // Card heading; its bottom padding, like most gaps in the card, is
                            // passed through adaptiveDp.
                            Text(
                                stringResource(R.string.authorized_access),
                                modifier = Modifier.padding(bottom = adaptiveDp(2.dp, 4.dp, 6.dp)),
                                style = MaterialTheme.typography.titleLarge.copy(
                                    color = textPrimaryDark,
                                    fontSize = adaptiveSp(14.sp, 18.sp, 22.sp),
                                    fontWeight = FontWeight.Bold
                                )
                            )

                            // Xtream / M3U mode switch
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = adaptiveDp(4.dp, 8.dp, 12.dp))
                                    .height(adaptiveDp(28.dp, 36.dp, 40.dp))
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(surfacePremium.copy(alpha = 0.5f)),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Xtream tab. Each tab takes half the switch through weight 1, and
                                // the selected one gets a gold fill with black text; tapping only
                                // sets isM3uMode and does not clear any field.
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(if (!isM3uMode) goldPrimary else Color.Transparent)
                                        .clickable { isM3uMode = false },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        stringResource(R.string.xtream_mode),
                                        color = if (!isM3uMode) Color.Black else textSecondaryDark,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                                // M3U tab, the mirror of the Xtream tab, with the same colours
                                // driven by the opposite value of isM3uMode.
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(if (isM3uMode) goldPrimary else Color.Transparent)
                                        .clickable { isM3uMode = true },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        stringResource(R.string.m3u_mode),
                                        color = if (isM3uMode) Color.Black else textSecondaryDark,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }

                            // Only the active mode's fields are composed; the hidden mode's values
                            // stay in the state above and come back when the user switches tabs.
                            if (!isM3uMode) {
                                // Arguments are positional: value, change handler, label and icon,
                                // with no placeholder.
                                PremiumTextField(
                                    username,
                                    { username = it },
                                    stringResource(R.string.username),
                                    Icons.Default.Person
                                )
                                Spacer(Modifier.height(adaptiveDp(2.dp, 4.dp, 6.dp)))
                                // The trailing lambda is onTogglePassword; flipping
                                // passwordVisible here is what switches the field between masked
                                // and plain text.
                                PremiumTextField(
                                    password,
                                    { password = it },
                                    stringResource(R.string.password),
                                    Icons.Default.Lock,
                                    isPassword = true,
                                    passwordVisible = passwordVisible
                                ) { passwordVisible = !passwordVisible }
                                Spacer(Modifier.height(adaptiveDp(2.dp, 4.dp, 6.dp)))
                                // The fifth positional argument is the placeholder, shown only
                                // while the field is empty.
                                PremiumTextField(
                                    host,
                                    { host = it },
                                    stringResource(R.string.server_host),
                                    Icons.Default.Dns,
                                    "http://yourserver.com:80"
                                )
                            } else {
                                // In M3U mode the whole login rests on this single URL.
                                PremiumTextField(
                                    m3uUrl,
                                    { m3uUrl = it },
                                    stringResource(R.string.m3u_url),
                                    Icons.Default.Link,
                                    "http://server.com/get.php?..."
                                )
                            }

                            Spacer(Modifier.height(adaptiveDp(2.dp, 4.dp, 6.dp)))
                            // The whole row is clickable, so tapping the label also toggles the
                            // option; it sends the negation of the current value, just as the
                            // checkbox sends its new checked value, and both go through
                            // toggleRememberMe.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(adaptiveDp(24.dp, 32.dp, 40.dp))
                                    .clickable { viewModel.toggleRememberMe(!rememberMe) },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // checked mirrors the view model's value, so the box only changes
                                // after the view model updates rememberMe.
                                Checkbox(
                                    checked = rememberMe,
                                    onCheckedChange = { viewModel.toggleRememberMe(it) },
                                    modifier = Modifier.scale(adaptiveFloat(0.7f, 0.85f, 1f)),
                                    colors = CheckboxDefaults.colors(
                                        checkedColor = goldPrimary,
                                        uncheckedColor = textSecondaryDark,
                                        checkmarkColor = Color.Black
                                    )
                                )
                                // Label for the remember-me option; its size goes through
                                // adaptiveSp like the rest of the card.
                                Text(
                                    stringResource(R.string.remember_me),
                                    color = textPrimaryDark,
                                    fontSize = adaptiveSp(10.sp, 12.sp, 13.sp),
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }

                            Spacer(Modifier.height(adaptiveDp(4.dp, 8.dp, 12.dp)))
                            // Drives the focused look of the LOGIN button: 1.05 scale and a shadow
                            // raised from 10dp to 30dp.
                            var isBtnFocused by remember { mutableStateOf(false) }
                            // Sends only the active mode's fields to the view model. The button is
                            // disabled while loginState is Loading, so a second tap cannot start
                            // another login. A transparent container with zero content padding
                            // lets the inner box fill the whole button with the gold gradient.
                            Button(
                                onClick = {
                                    if (isM3uMode) {
                                        viewModel.loginWithM3u(m3uUrl)
                                    } else {
                                        viewModel.loginWithXtream(username, password, host)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(adaptiveDp(36.dp, 44.dp, 50.dp))
                                    .onFocusChanged { isBtnFocused = it.isFocused }
                                    .graphicsLayer {
                                        scaleX = if (isBtnFocused) 1.05f else 1f
                                        scaleY = if (isBtnFocused) 1.05f else 1f
                                    }
                                    .shadow(
                                        elevation = if (isBtnFocused) 30.dp else 10.dp,
                                        shape = RoundedCornerShape(16.dp),
                                        spotColor = goldPrimary
                                    ),
                                enabled = loginState !is LoginState.Loading,
                                shape = RoundedCornerShape(16.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                                contentPadding = PaddingValues(0.dp)
                            ) {
                                // fillMaxSize works here because the button's height is fixed just
                                // above and its content padding is zero.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(goldGradient),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // While loading, the label is replaced by a 24dp black
                                    // spinner; the button is disabled at the same time.
                                    if (loginState is LoginState.Loading) {
                                        CircularProgressIndicator(
                                            color = Color.Black,
                                            modifier = Modifier.size(24.dp)
                                        )
                                    } else {
                                        // Shown in every state except Loading, including after an
                                        // error, so the user can retry at once.
                                        Text("LOGIN", color = Color.Black, fontWeight = FontWeight.Bold)
                                    }
                                }
                            }

                            // The smart cast from the local val gives access to message; the line
                            // disappears as soon as the state becomes anything other than Error.
                            if (loginState is LoginState.Error) {
                                Text(
                                    loginState.message,
                                    modifier = Modifier
                                        .padding(top = 4.dp)
                                        .fillMaxWidth(),
                                    color = errorRed,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }

                            // On the first value passed to adaptiveDp this gap is 0dp, so the
                            // links can sit directly under the error or button.
                            Spacer(Modifier.height(adaptiveDp(0.dp, 4.dp, 8.dp)))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(adaptiveDp(30.dp, 40.dp, 44.dp)),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Focus makes the Playlists link grow to 1.1 scale and turn gold;
                                // the Privacy link next to it has no focus styling.
                                var isPlaylistFocused by remember { mutableStateOf(false) }
                                TextButton(
                                    onClick = onNavigateToPlaylists,
                                    modifier = Modifier
                                        .onFocusChanged { isPlaylistFocused = it.isFocused }
                                        .graphicsLayer {
                                            scaleX = if (isPlaylistFocused) 1.1f else 1f
                                            scaleY = if (isPlaylistFocused) 1.1f else 1f
                                        }
                                ) {
                                    Text(
                                        "Playlists",
                                        color = if (isPlaylistFocused) goldPrimary else textSecondaryDark
                                    )
                                }
                                // Goes straight to the caller's callback with no view model
                                // involvement.
                                TextButton(onClick = onNavigateToPrivacy) {
                                    Text("Privacy Policy", color = textSecondaryDark)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared outlined input that keeps its own focus state. Callers own the value and the
 * password-visibility flag and receive changes through onValueChange and onTogglePassword. A blank
 * placeholder still composes an empty Text.
 */
@Composable
fun PremiumTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    placeholder: String = "",
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    onTogglePassword: () -> Unit = {}
) {
    // Estado de foco para animación
    var isFocused by remember { mutableStateOf(false) }
    // Turns the boolean focus into a 0–1 value animated over 300 ms, so scale, shadow and glow
    // ease in and out instead of jumping.
    val focusProgress by animateFloatAsState(
        targetValue = if (isFocused) 1f else 0f,
        animationSpec = tween(300),
        label = "focusProgress"
    )

    // The modifier chain reads focusProgress. Halfway through the animation (0.5) the field scales
    // to 1.01, its shadow is 7.5dp and the gold glow alpha is 0.1. Fully focused gives 1.02, 15dp
    // and 0.2.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(adaptiveDp(46.dp, 54.dp, 62.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .graphicsLayer {
                // Efecto de escala sutil al enfocar
                val scale = 1f + (focusProgress * 0.02f)
                // scale is 1 + 0.02 × focusProgress, applied in both directions so the field grows
                // evenly without changing its layout size.
                scaleX = scale
                scaleY = scale
            }
            .shadow(
                elevation = (15 * focusProgress).dp,
                shape = RoundedCornerShape(16.dp),
                spotColor = GoldPrimary.copy(alpha = 0.2f * focusProgress)
            ),
        label = {
            Text(
                text = label,
                color = if (isFocused) GoldPrimary else TextSecondaryDark,
                fontSize = adaptiveSp(11.sp, 13.sp, 15.sp)
            )
        },
        placeholder = {
            Text(
                text = placeholder,
                color = TextTertiaryDark,
                fontSize = adaptiveSp(11.sp, 13.sp, 15.sp)
            )
        },
        leadingIcon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = if (isFocused) GoldPrimary else TextSecondaryDark
            )
        },
        trailingIcon = if (isPassword) {
            {
                // Present only when isPassword is true; otherwise trailingIcon is null and the
                // field has no trailing slot. The icon shows VisibilityOff while the text is
                // visible and Visibility while it is masked. The masking below applies only when
                // isPassword is true and passwordVisible is false.
                IconButton(onClick = onTogglePassword) {
                    Icon(
                        imageVector = if (passwordVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = null,
                        tint = if (isFocused) GoldPrimary else TextSecondaryDark
                    )
                }
            }
        } else null,
        singleLine = true,
        visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = if (isPassword) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = TextPrimaryDark,
            unfocusedTextColor = TextPrimaryDark,
            focusedContainerColor = SurfacePremium.copy(alpha = 0.6f),
            unfocusedContainerColor = SurfacePremium.copy(alpha = 0.3f),
            focusedBorderColor = GoldPrimary,
            unfocusedBorderColor = GlassBorder,
            cursorColor = GoldPrimary
        ),
        textStyle = MaterialTheme.typography.bodyLarge.copy(
            fontSize = adaptiveSp(13.sp, 15.sp, 17.sp)
        )
    )
}
