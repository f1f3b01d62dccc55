/*
 * Builds the app's Compose navigation graph, with one destination for each screen, and wires each
 * screen's callbacks to navigation calls on a single remembered controller. A string start
 * destination is turned into a route object before the host is created. Sign-in flows clear their
 * own entries from the back stack once they finish, so Back cannot return to them. Forward moves
 * slide and fade towards the start edge and pops reverse the direction, while Studio replaces this
 * with its own scale-and-fade animation.
 */
package uk.co.elrenia.mobile.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import uk.co.elrenia.mobile.feature.auth.LoginScreen
import uk.co.elrenia.mobile.feature.auth.OnboardingScreen
import uk.co.elrenia.mobile.feature.auth.RegisterScreen
import uk.co.elrenia.mobile.feature.home.CreateStreamScreen
import uk.co.elrenia.mobile.feature.home.HomeScreen
import uk.co.elrenia.mobile.feature.home.RemoteControlScreen
import uk.co.elrenia.mobile.feature.scoring.ScorerQrScreen
import uk.co.elrenia.mobile.feature.scoring.ScoringScreen
import uk.co.elrenia.mobile.feature.studio.PairRemoteScreen
import uk.co.elrenia.mobile.feature.studio.StudioScreen
import uk.co.elrenia.mobile.feature.studio.StudioViewModel
import uk.co.elrenia.mobile.ui.AppMotion

// ---------------------------------------------------------------------------
// Navigation host
// ---------------------------------------------------------------------------
// Every destination is a flat, type-safe route. The pair-remote screen shares
// the StudioViewModel scoped to the StudioRoute back-stack entry via
// hiltViewModel(parentEntry).
// ---------------------------------------------------------------------------

@Composable
fun ElreNiaNavHost(
    startDestination: String,
    modifier: Modifier = Modifier,
) {
    // Every callback below captures this one controller, so they all act on the same back stack.
    val navController = rememberNavController()
    // Only "login" and "onboarding" are matched; any other string, empty or unknown, falls through
    // to HomeRoute.
    val startRoute: Any = when (startDestination) {
        "login" -> LoginRoute
        "onboarding" -> OnboardingRoute
        else -> HomeRoute
    }

    // Forward entries come in over 260 ms and leaving screens go out over 180 ms, sliding towards
    // Start; the pop variants slide towards End, so Back visibly reverses the motion.
    NavHost(
        navController = navController,
        startDestination = startRoute,
        modifier = modifier,
        enterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Start,
                animationSpec = tween(260, easing = AppMotion.easeOut),
            ) + fadeIn(AppMotion.enterSpec(260))
        },
        exitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Start,
                animationSpec = tween(180, easing = AppMotion.easeOut),
            ) + fadeOut(AppMotion.exitSpec(180))
        },
        popEnterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.End,
                animationSpec = tween(260, easing = AppMotion.easeOut),
            ) + fadeIn(AppMotion.enterSpec(260))
        },
        popExitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.End,
                animationSpec = tween(180, easing = AppMotion.easeOut),
            ) + fadeOut(AppMotion.exitSpec(180))
        },
    ) {
        composable<LoginRoute> {
            LoginScreen(
                onLoginSuccess = { isNewUser ->
                    navController.navigate(if (isNewUser) OnboardingRoute else HomeRoute) {
                        // Removes Login, inclusive, so Back from Onboarding or Home cannot return
                        // to the login form.
                        popUpTo(LoginRoute) { inclusive = true }
                    }
                },
                onNavigateToRegister = { navController.navigate(RegisterRoute) },
            )
        }

        composable<RegisterRoute> {
            RegisterScreen(
                onRegisterSuccess = { isNewUser ->
                    navController.navigate(if (isNewUser) OnboardingRoute else HomeRoute) {
                        // Register is pushed on top of Login, so popping up to Login inclusive
                        // clears both entries in one step.
                        popUpTo(LoginRoute) { inclusive = true }
                    }
                },
                onNavigateToLogin = { navController.popBackStack() },
            )
        }

        // Onboarding pops itself on completion, leaving Home without an onboarding entry beneath
        // it.
        composable<OnboardingRoute> {
            OnboardingScreen(
                onOnboardingComplete = {
                    navController.navigate(HomeRoute) {
                        popUpTo(OnboardingRoute) { inclusive = true }
                    }
                },
            )
        }

        composable<HomeRoute> {
            HomeScreen(
                onNavigateToStudio = { matchSlug -> navController.navigate(StudioRoute(matchSlug)) },
                onNavigateToCreateStream = { mode -> navController.navigate(CreateStreamRoute(mode)) },
                onNavigateToRemote = { navController.navigate(RemoteControlRoute) },
                onLogout = {
                    navController.navigate(LoginRoute) {
                        // Removes Home, inclusive, so Back from Login cannot return to the
                        // signed-in screen.
                        popUpTo(HomeRoute) { inclusive = true }
                    }
                },
            )
        }

        // toRoute decodes the mode argument that HomeScreen passed when it built
        // CreateStreamRoute.
        composable<CreateStreamRoute> { backStackEntry ->
            val route: CreateStreamRoute = backStackEntry.toRoute()
            CreateStreamScreen(
                triggerMode = route.mode,
                onStreamCreated = { match ->
                    navController.navigate(StudioRoute(match.slug)) { popUpTo(HomeRoute) }
                    if (match.relaySource == "manual") {
                        // Pushed after Studio, so a manual relay leaves the stack as Home, Studio,
                        // ScorerQr, and Back from the QR screen lands in Studio. The
                        // popUpTo(HomeRoute) above is not inclusive, so it removes only
                        // CreateStream and keeps Home.
                        navController.navigate(ScorerQrRoute(match.slug))
                    }
                },
                onNavigateBack = { navController.popBackStack() },
            )
        }

        // Scales from 95% to full size while fading in over 280 ms. It is used for both a forward
        // entry and a return via Back.
        val studioEnter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
            scaleIn(
                animationSpec = AppMotion.enterSpec(280),
                initialScale = 0.95f,
            ) + fadeIn(AppMotion.enterSpec(280))
        }
        // Shrinks to 96% while fading over 220 ms. It is set only as popExitTransition, so a
        // forward move away from Studio still uses the host's default slide.
        val studioExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
            scaleOut(
                animationSpec = AppMotion.exitSpec(220),
                targetScale = 0.96f,
            ) + fadeOut(AppMotion.exitSpec(220))
        }

        composable<StudioRoute>(
            enterTransition = studioEnter,
            popEnterTransition = studioEnter,
            popExitTransition = studioExit,
        ) { backStackEntry ->
            val route: StudioRoute = backStackEntry.toRoute()
            // Studio is always pushed directly above Home, either from Home or after CreateStream
            // pops up to Home, so navigateToHome's popBackStack lands on Home.
            StudioScreen(
                matchSlug = route.matchSlug,
                navigateToHome = { navController.popBackStack() },
                navigateToScoring = { slug -> navController.navigate(ScoringRoute(slug)) },
                navigateToRemoteControl = { navController.navigate(PairRemoteRoute(route.matchSlug)) },
                onShowScorerQr = { navController.navigate(ScorerQrRoute(route.matchSlug)) },
            )
        }

        composable<PairRemoteRoute> { backStackEntry ->
            val route: PairRemoteRoute = backStackEntry.toRoute()
            // getBackStackEntry throws if no StudioRoute with this exact matchSlug is on the back
            // stack, so this screen must be pushed from the Studio it pairs with. Keying remember
            // on backStackEntry runs the lookup once per entry.
            val parentEntry = remember(backStackEntry) {
                navController.getBackStackEntry(StudioRoute(route.matchSlug))
            }
            // The ViewModel belongs to the Studio entry, so it stays alive after PairRemote is
            // popped and is cleared only when that Studio entry leaves the stack.
            val studioViewModel: StudioViewModel = hiltViewModel(parentEntry)
            PairRemoteScreen(
                onNavigateBack = { navController.popBackStack() },
                studioViewModel = studioViewModel,
            )
        }

        composable<RemoteControlRoute> {
            RemoteControlScreen(onNavigateBack = { navController.popBackStack() })
        }

        composable<ScoringRoute> { backStackEntry ->
            val route: ScoringRoute = backStackEntry.toRoute()
            // onShowQr pushes the QR screen above Scoring, so Back from the QR screen returns to
            // scoring.
            ScoringScreen(
                matchSlug = route.matchSlug,
                onBack = { navController.popBackStack() },
                onShowQr = { navController.navigate(ScorerQrRoute(route.matchSlug)) },
            )
        }

        composable<ScorerQrRoute> { backStackEntry ->
            val route: ScorerQrRoute = backStackEntry.toRoute()
            // Pushed from CreateStream, Studio or Scoring, so popBackStack returns to whichever of
            // these pushed it.
            ScorerQrScreen(
                matchSlug = route.matchSlug,
                onNavigateBack = { navController.popBackStack() },
            )
        }
    }
}
