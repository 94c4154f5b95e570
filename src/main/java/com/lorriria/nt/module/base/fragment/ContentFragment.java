/*
 * Renders a list of strings as one HTML-formatted text block inside a fragment, reading the list
 * from its arguments bundle under the key content. newInstance must be used so that the arguments
 * exist. Missing arguments or a null list leave the text empty.
 */
package com.lorriria.nt.module.base.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resources.WebviewIds;
import app.resources.LayoutIds;

import java.util.ArrayList;

public class ContentFragment extends Fragment {
    public static Fragment newInstance(ArrayList<String> content) {
        Fragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.contentFragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textViewHTML = view.findViewById(WebviewIds.contentText);
        ArrayList<String> agreements = getArguments() != null ? getArguments().getStringArrayList("content") : null;

        StringBuffer content = new StringBuffer();
        if (agreements != null) {
            // The first string becomes a centered, enlarged title and every later one an indented
            // line ending in a line break; for example, [Terms, A, B] yields the title Terms
            // followed by two indented lines.
            boolean isTitle = true;
            for (String agreement : agreements) {
                if (isTitle) {
                    isTitle = false;
                    content.append("<p style='text-align: center; margin: 0 auto; '><big>");
                    // Strings are appended without escaping, so any HTML markup they contain is
                    // interpreted by Html.fromHtml.
                    content.append(agreement);
                    content.append("</big></p>");
                } else {
                    content.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span><font>");
                    content.append(agreement);
                    content.append("</font></span><br/>");
                }
            }
        }
        textViewHTML.setText(Html.fromHtml(content.toString()));
    }
}
