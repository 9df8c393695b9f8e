/*
 * Keeps two strings in the private "theme" preferences file: the requested theme mode and the
 * theme last applied. Getters return null until a value is set, and setters commit asynchronously
 * with apply.
 */
package appmodules

import android.content.Context

object ThemeStorage {

  private fun prefs(context: Context) = context.getSharedPreferences("theme", Context.MODE_PRIVATE)

  fun getThemeMode(context: Context): String? = prefs(context).getString("themeMode", null)

  fun setThemeMode(context: Context, mode: String) = prefs(context).edit().putString("themeMode", mode).apply()

  fun getAppliedTheme(context: Context): String? = prefs(context).getString("appliedTheme", null)

  fun setAppliedTheme(context: Context, theme: String) = prefs(context).edit().putString("appliedTheme", theme).apply()
}
