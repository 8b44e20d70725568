package com.lorvalor.lorvalor.net.services

// The servers the app talks to, in one place. Tests and the start point them at the local stand-in.
object Hosts {
    var photolab = "https://www.photolab.example/"
    var upload = "https://upload.photoprints.example/api/"
    var pictures = "https://pix.photo-lab.example/"
}
