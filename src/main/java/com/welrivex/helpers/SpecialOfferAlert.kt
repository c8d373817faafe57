package com.welrivex.helpers

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.welrivex.Vision
import com.welrivex.activities.ActivatePremiumActivity
import com.welrivex.databinding.SpecialOfferAlertBinding

class SpecialOfferAlert : DialogFragment() {
    private var _binding: SpecialOfferAlertBinding? = null
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only builds the dialog while the fragment is attached to an activity; a null activity
        // leaves the builder null and the throw below fires.
        val builder = activity?.let {
            _binding = SpecialOfferAlertBinding.inflate(layoutInflater)
            // Captured so the observer keeps working after the view binding is cleared
            val currentBinding = binding
            binding.buttonShop.setOnClickListener{
                startActivity(Intent(requireContext(), ActivatePremiumActivity::class.java))
                dialog?.cancel()
            }
            binding.buttonCancel.setOnClickListener{
                dialog?.cancel()
            }
            // The observer is tied to this dialog fragment, so it goes when the dialog is closed.
            Vision.promotionTimeLeft().observe(this) { value ->

                currentBinding.specialOfferTimeLeft.text = value

                // An empty time-left value closes the dialog.
                if (value.isEmpty()) {
                    dialog?.cancel()
                }
            }
            // The price cut comes with its sign and percent, e.g. 30 becomes "-30%".
            binding.priceCutTV.text = Vision.promotionPriceCut()


            AlertDialog.Builder(requireContext()).apply {
                setView(binding.root)
            }.create()
        }
        return builder ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so the binding does not hold the view after it is destroyed; the observer
        // keeps the captured copy.
        _binding = null
    }

    companion object {
        const val TAG = "SpecialOfferDialog"
    }

}
