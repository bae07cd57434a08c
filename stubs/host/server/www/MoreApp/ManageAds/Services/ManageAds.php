[{"adspriority":"2","showpopup":1,"forcetotap":0,"extraparameter":0,"showrate":1}]
