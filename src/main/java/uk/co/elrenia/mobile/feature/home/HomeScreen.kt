/*
 * Lays out the home screen around HomeViewModel and drives its three bottom sheets. uiState is
 * read as a snapshot for this composition, while the list and the club sheet get the State itself.
 * The overflow menu and the create sheet are kept in local Compose state; the club and management
 * sheets follow flags in HomeUiState. Each resume asks for a refresh. Choosing a score mode in the
 * create sheet closes it and navigates with that mode's key.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.co.elrenia.mobile.ui.AppColors
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.AppTypography
import uk.co.elrenia.mobile.ui.ErrorBanner
import uk.co.elrenia.mobile.ui.GlassPanel
import uk.co.elrenia.mobile.ui.PrimaryButton
import uk.co.elrenia.mobile.ui.SheetHeader
import uk.co.elrenia.mobile.ui.StudioTextField

/**
 * The home list of the user's streams under a top bar with the overflow menu, pull to refresh, a
 * FAB for the create sheet, and the club, management (rename) and create sheets.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onNavigateToStudio: (String) -> Unit,
    onNavigateToCreateStream: (String) -> Unit,
    onNavigateToRemote: () -> Unit,
    onLogout: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state = uiState.value
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // These flags live in the composition, not the view model, so they reset when the screen
    // leaves composition.
    val menuExpanded = remember { mutableStateOf(false) }
    val createSheetOpen = remember { mutableStateOf(false) }

    // Back from the studio or from a platform sign-in in the browser: fetch the new state.
    LifecycleResumeEffect(viewModel) {
        // Runs on every resume, the first included. If the refresh started by the view model's
        // init is still running, this call returns without starting a second request.
        viewModel.refresh()
        // Nothing to undo on pause.
        onPauseOrDispose { }
    }

    Scaffold(
        containerColor = AppColors.background,
        topBar = {
            TopAppBar(
                title = ComposableSingletons.topBarTitle,
                actions = {
                    IconButton(onClick = { menuExpanded.value = true }, content = ComposableSingletons.overflowIcon)
                    DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
                        HomeScreenDropdownContent(onNavigateToRemote, viewModel, onLogout, menuExpanded)(this)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background),
            )
        },
        floatingActionButton = {
            AnimatedVisibility(visible = state.streams.isNotEmpty()) { CreateSheetFabContent(createSheetOpen)(this) }
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.loading && state.streams.isNotEmpty(),
            onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            // The content gets the State rather than the snapshot, along with the coroutine scope
            // and context. The spinner over it shows only while loading with streams already
            // listed, so a first load with an empty list shows none.
            PullToRefreshContent(uiState, onNavigateToStudio, viewModel, scope, context, createSheetOpen)(this)
        }
    }

    // The club sheet follows clubSheetOpen; dismissing calls closeClubSheet, and a successful
    // saveClubLink also clears the flag.
    if (state.clubSheetOpen) {
        ModalBottomSheet(onDismissRequest = viewModel::closeClubSheet, containerColor = AppColors.surface) {
            ClubSheetContent(viewModel, uiState)(this)
            Spacer(Modifier.height(AppSpacing.xl))
        }
    }

    // The management sheet is open exactly while managingSlug is non-null; closeManagement and a
    // successful saveRename set it back to null.
    state.managingSlug?.let { slug ->
        ModalBottomSheet(onDismissRequest = viewModel::closeManagement, containerColor = AppColors.surface) {
            SheetHeader(title = "Stream settings", subtitle = slug)
            StudioTextField(
                value = state.renameLabel,
                onValueChange = remember(viewModel) { RenameLabelChangeReference(viewModel) },
                label = "Stream name",
                modifier = Modifier.padding(horizontal = AppSpacing.lg),
            )
            // renameError is set by a failed saveRename and cleared by typing in the field.
            state.renameError?.let {
                Spacer(Modifier.height(AppSpacing.md))
                ErrorBanner(it, modifier = Modifier.padding(horizontal = AppSpacing.lg))
            }
            Spacer(Modifier.height(AppSpacing.md))
            // Save needs a non-blank name; saveRename trims it and ignores the tap when no stream
            // is being managed.
            PrimaryButton(
                text = "Save",
                onClick = viewModel::saveRename,
                enabled = state.renameLabel.isNotBlank(),
                loading = state.renameSaving,
                modifier = Modifier.padding(horizontal = AppSpacing.lg),
            )
            Spacer(Modifier.height(AppSpacing.xl))
        }
    }

    // The create sheet lists every entry of createModes; both the FAB and the empty-list item open
    // it through createSheetOpen.
    if (createSheetOpen.value) {
        ModalBottomSheet(onDismissRequest = { createSheetOpen.value = false }, containerColor = AppColors.surface) {
            SheetHeader(title = "New stream", subtitle = "Where does the score come from?")
            createModes.forEach { (mode, title, description) ->
                GlassPanel(
                    Modifier.fillMaxWidth().padding(horizontal = AppSpacing.lg, vertical = AppSpacing.xs).clickable {
                        // The sheet is closed before navigating, so it is not open on return to
                        // home.
                        createSheetOpen.value = false
                        onNavigateToCreateStream(mode)
                    },
                ) {
                    Text(title, style = AppTypography.titleSmall)
                    Text(description, style = AppTypography.bodySmall)
                }
            }
            Spacer(Modifier.height(AppSpacing.xl))
        }
    }
}
