/*
 * Loads the help questions from a raw JSON resource on the shared executor and exposes them, with
 * a loading flag, as LiveData. search narrows the loaded list without reading the file again.
 */
package helpcenter

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.executor
import com.google.gson.Gson
import com.pellavik.timecontrol.R
import com.pellavik.timecontrol.model.HelpCenterModel
import com.pellavik.timecontrol.model.HelpCenterQuestion

/**
 * The help centre's questions, read from res/raw/help_center.json off the main thread, and the
 * ones that match the search.
 */
class HelpCenterViewModel : ViewModel() {

    private var allQuestions: List<HelpCenterQuestion> = emptyList()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _questions = MutableLiveData<List<HelpCenterQuestion>>()
    val questions: LiveData<List<HelpCenterQuestion>> = _questions

    fun load(context: Context) {
        // Set with value because load is called on the main thread; the background task reports
        // with postValue instead.
        _loading.value = true
        // Only the application resources go to the background task, so it holds no reference to
        // the calling screen.
        val resources = context.applicationContext.resources
        executor.execute {
            val json = resources.openRawResource(R.raw.help_center).bufferedReader().use { it.readText() }
            allQuestions = Gson().fromJson(json, HelpCenterModel::class.java).questions
            _questions.postValue(allQuestions)
            _loading.postValue(false)
        }
    }

    fun search(query: String) {
        // Matches the question or the answer, ignoring case. An empty query matches every
        // question, and before loading ends the result is empty.
        _questions.value = allQuestions.filter {
            it.question.contains(query, ignoreCase = true) || it.answer.contains(query, ignoreCase = true)
        }
    }
}
