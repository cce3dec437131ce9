package com.talrorix.app.presentation.login

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrorix.app.presentation.theme.GlassBorder
import com.talrorix.app.presentation.theme.GoldPrimary
import com.talrorix.app.presentation.theme.SurfacePremium
import com.talrorix.app.presentation.theme.TextPrimaryDark
import com.talrorix.app.presentation.theme.TextSecondaryDark
import com.talrorix.app.presentation.theme.TextTertiaryDark
import com.talrorix.app.presentation.theme.adaptiveDp
import com.talrorix.app.presentation.theme.adaptiveSp

/**
 * The caller owns the password visibility state: onTogglePassword has to flip passwordVisible, or
 * the eye icon changes nothing. When isPassword is false, passwordVisible and onTogglePassword are
 * ignored.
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
    // One value from 0 to 1 over 300 ms drives the scale, the shadow depth and the shadow tint
    // together, so they stay in step.
    val focusProgress by animateFloatAsState(
        targetValue = if (isFocused) 1f else 0f,
        animationSpec = tween(300),
        label = "focusProgress"
    )

    // graphicsLayer comes before shadow, so the scale applies to the shadow and the field alike.
    // The layer scale changes only drawing, not layout, so neighbours are never pushed aside.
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
                // For example, fully focused gives a scale of 1.02, 15 dp elevation and spot alpha
                // 0.2. Halfway through the animation it is 1.01, 7.5 dp and 0.1.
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
                // This button exists only for password fields. Other fields get no trailing slot
                // at all.
                IconButton(onClick = onTogglePassword) {
                    // The icon shows the action it will perform: VisibilityOff while the text is
                    // shown, Visibility while it is masked.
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
